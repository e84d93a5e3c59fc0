/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.garvalix.karim.FaresAbbad.quran.mp3.offline.permission.C2D_MESSAGE";
    }
}
