package ie.renvalix.android.incab.infrastructure.lib.utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class DateTimeUtils {
    public static DateTime convertToUTC(DateTime dateTime)
    {
        // Keeps the instant and shifts the fields, so 10:00+01:00 becomes 09:00Z.
        return dateTime.withZone(DateTimeZone.UTC);
    }
}
