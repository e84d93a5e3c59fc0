/*
 * Shared string keys for a notification type field and a received-notification event.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline.fcm;

public class Constant
{
    public static String TYPE="notif_type";

    public static String NOTIFICATION_RECEIVED="notification_received";

}
