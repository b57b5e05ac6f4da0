/*
 * Works out how long to wait before the next sync. It keeps a static map from string keys to last
 * sync times, and computes how much of a sync interval remains since a given time.
 */
package ie.renvalix.android.incab.infrastructure.lib.utils;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class TimerHelper {
    /**
     * Static, and returned by reference, so every caller reads and changes the same map.
     */
    private static Map<String, DateTime> lastSyncHM = new HashMap<>();

    public static Map<String, DateTime> getLastSyncHM() {
        return lastSyncHM;
    }

    /**
     * Returns the milliseconds left until syncInterval has passed since lastSyncDateTime, or 0 if
     * it has already passed. Example: interval 60000, elapsed 45000, result 15000. Any exception
     * also gives 0.
     */
    public static long getDifferenceInMilliseconds(DateTime lastSyncDateTime, long syncInterval) {
        long millis = 0;
        try {
            DateTime now = new DateTime();
            millis = new Duration(lastSyncDateTime, now).getMillis();
            if (millis < syncInterval) {
                millis = syncInterval - millis;
            } else {
                millis = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

}
