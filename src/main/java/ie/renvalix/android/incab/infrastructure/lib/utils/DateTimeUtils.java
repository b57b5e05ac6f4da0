package ie.renvalix.android.incab.infrastructure.lib.utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class DateTimeUtils {
    public static DateTime convertToUTC(DateTime dateTime)
    {
        // Keeps the wall-clock fields and relabels them as UTC instead of shifting the instant, so
        // 10:00+01:00 becomes 10:00Z.
        return dateTime.toLocalDateTime().toDateTime(DateTimeZone.UTC);
    }
}
