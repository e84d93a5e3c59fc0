/*
 * Declares the save, read and presence-check operations for the cached JSON.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline.database;

import org.json.JSONObject;

interface Listener {


    void SaveJsonSubCat(JSONObject json);

    JSONObject GetSubCat();

    boolean isItemAvailable();

}
