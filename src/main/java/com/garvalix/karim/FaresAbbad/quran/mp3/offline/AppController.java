/*
 * An Application subclass that adds no members or startup behavior.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline;

import android.app.Application;

public class AppController extends Application{

}
