package com.garvalix.karim.FaresAbbad.quran.mp3.offline.customItem;

/**
 * Time conversions for the player's seek bar, whose max is 100, and its time labels.
 */
public class Utilities {

    /**
     * "m:ss", or "h:mm:ss" when there are hours.
     */
    public String milliSecondsToTimer(long milliseconds) {
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    /**
     * The bar's progress, 0 to 100, for the current position within the total duration.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * The position in milliseconds that the bar's progress stands for.
     */
    public int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }
}
