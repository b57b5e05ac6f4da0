/*
 * Writes log entries into the infrastructure local log buffer content provider and reads them
 * back. saveLogEntry builds one row keyed by DataFields names, folding any throwable into the
 * message text, while queryLogs hands back a raw cursor over the same provider.
 */
package ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import ie.renvalix.android.core.database.CursorUtils;
import ie.renvalix.android.incab.infrastructure.exports.InfrastructureContentProviders;

import org.joda.time.DateTime;

public class LocalLoggerHelper {

    final static String LOGTAG = LocalLoggerHelper.class.getCanonicalName();

    public static boolean saveLogEntry(Context ctx,
                                       DateTime timestamp,
                                       String level,
                                       String tag,
                                       String message,
                                       Throwable throwable)
    {
        ContentValues values = new ContentValues();
        // The timestamp is stored as text in the shared CursorUtils write format.
        values.put(DataFields.TimeStamp.name(), timestamp.toString(CursorUtils.mWriteDateTimeFormatter));
        values.put(DataFields.Priority.name(), level);
        values.put(DataFields.Tag.name(), tag);
        // With a throwable, the stored message is the message, the throwable's message (empty if
        // null) and its stack trace, joined by " \n ".
        if (throwable == null)
            values.put(DataFields.Message.name(), message);
        else
        values.put(DataFields.Message.name(), message + " \n "
                + (throwable.getMessage() == null?"":throwable.getMessage())
                + " \n "
                + Log.getStackTraceString(throwable));

        boolean success = false;
        // Returns true only when insert yields a non-null Uri; a null context or an exception is
        // logged to the Android log and gives false instead of propagating.
        if (ctx != null) {
            try {
                success = ctx.getContentResolver().insert(Uri.parse(InfrastructureContentProviders.LocalLogBuffer), values) != null;
            } catch (Exception e) {
                android.util.Log.e(LOGTAG, "ctx.getContentResolver().insert threw", e);
            }
        } else
            android.util.Log.e(LOGTAG, "context was null when trying to log");

        return success;

    }

    /**
     * The null projection returns all columns and the selection takes no arguments; the caller
     * must close the cursor.
     */
    public static Cursor queryLogs(Context ctx, String selection) {
        return ctx.getContentResolver().query(
                Uri.parse(InfrastructureContentProviders.LocalLogBuffer), null, selection, null, null
        );
    }

    /**
     * Only TimeStamp, Priority, Tag and Message are written by saveLogEntry.
     */
    public enum DataFields {
        DID,
        VehicleID,
        GUID,
        TimeStamp,
        Priority,
        Tag,
        Message
    }
}
