/*
 * Checks that Utilities.milliSecondsToTimer puts an hours field in front once a duration passes
 * one hour.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline;

import static org.junit.Assert.assertEquals;

import com.garvalix.karim.FaresAbbad.quran.mp3.offline.customItem.Utilities;

import org.junit.Test;

public class UtilitiesTest {

    @Test
    public void timeLabelPutsHoursInFrontOfLongRecitations() {
        // 3,723,000 ms is 3,723 s, or 1 h 2 min 3 s, expected with two-digit minutes and seconds.
        assertEquals("1:02:03", new Utilities().milliSecondsToTimer(3_723_000));
    }
}
