/*
 * Runs one raw SQL string against a SQLite database file and returns two cursors. Slot 0 holds the
 * query result when it has rows. Slot 1 holds a one-column "message" cursor with "Success" or the
 * exception text. The database is opened again for each call and closed in the finally block.
 */
package ie.renvalix.android.incab.infrastructure.lib.dbviewer;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHelper {
    private final String dbFullPath;

    DatabaseHelper(String dbFullPath) {
        this.dbFullPath = dbFullPath;
    }

    

    /**
     * Opens with flag 0 (OPEN_READWRITE, without CREATE_IF_NECESSARY), outside the try, so a
     * missing or unopenable file throws straight to the caller instead of filling the message
     * cursor.
     */
    public ArrayList<Cursor> getData(String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFullPath, null, 0);

        String[] columns = new String[]{"message"};
        ArrayList<Cursor> cursors = new ArrayList<Cursor>(2);
        MatrixCursor messageCursor = new MatrixCursor(columns);
        // Both slots are pre-filled with null so the later set(0)/set(1) calls stay in range. Slot
        // 0 stays null when the query returns no rows or throws.
        cursors.add(null);
        cursors.add(null);


        try {
            //execute the query results will be save in Cursor c
            Cursor c = db.rawQuery(sql, null);


            //add value to messageCursor
            messageCursor.addRow(new Object[]{"Success"});

            cursors.set(1, messageCursor);
            if (c != null) {


                if (c.getCount() > 0) {
                    cursors.set(0, c);
                    c.moveToFirst();

                    return cursors;
                }
                // An empty result is closed here, and the caller gets null in slot 0 with
                // "Success" in slot 1.
                c.close();
            }
        } catch (SQLException sqlEx) {
            Log.d("printing exception", sqlEx.getMessage());
            //if any exceptions, put the error message into the message cursor
            messageCursor.addRow(new Object[]{"" + sqlEx.getMessage()});
            cursors.set(1, messageCursor);
            return cursors;
        } catch (Exception ex) {

            Log.d("printing exception", ex.getMessage());

            //if any exceptions, put the error message into the message cursor
            messageCursor.addRow(new Object[]{"" + ex.getMessage()});
            cursors.set(1, messageCursor);
            return cursors;
        } finally {
            db.close();
        }


        return cursors;
    }
}
