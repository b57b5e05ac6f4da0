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

    

    public ArrayList<Cursor> getData(String Sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFullPath, null, 0);

        String[] columns = new String[]{"message"};
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        MatrixCursor Cursor2 = new MatrixCursor(columns);
        alc.add(null);
        alc.add(null);


        try {
            String maxQuery = Sql;
            //execute the query results will be save in Cursor c
            Cursor c = db.rawQuery(maxQuery, null);


            //add value to cursor2
            Cursor2.addRow(new Object[]{"Success"});

            alc.set(1, Cursor2);
            if (c != null) {


                if (c.getCount() > 0) {
                    alc.set(0, c);
                    c.moveToFirst();

                    return alc;
                }
                c.close();
            }
        } catch (SQLException sqlEx) {
            Log.d("printing exception", sqlEx.getMessage());
            //if any exceptions, put the error message into the message cursor
            Cursor2.addRow(new Object[]{"" + sqlEx.getMessage()});
            alc.set(1, Cursor2);
            return alc;
        } catch (Exception ex) {

            Log.d("printing exception", ex.getMessage());

            //if any exceptions, put the error message into the message cursor
            Cursor2.addRow(new Object[]{"" + ex.getMessage()});
            alc.set(1, Cursor2);
            return alc;
        } finally {
            db.close();
        }


        return alc;
    }
}
