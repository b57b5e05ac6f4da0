/*
 * Creates the SQLite database that holds one performanceData table, with a JSON performance object
 * and a UTC timestamp for each driver row, through the SQLiteOpenHelper callbacks at schema
 * version 1. An upgrade drops and recreates the table, and a downgrade only logs.
 */
package ie.renvalix.android.incab.performance.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

/**
 * **DEPRECATED** Now managed by Room implementation
 * this class is used to create and modify the performance table in the performance data database
 */

@Deprecated  //replaced with room implementation
public class PerformanceDBBuilder extends SQLiteOpenHelper {

    private final String LOGTAG = getClass().getCanonicalName();

    private Context mCtx;
    /**
     * DriverID is not declared unique. The access class keeps one row per driver by inserting only
     * when no row matches.
     */
    private static final String CREATE_DB = "create table performanceData"
            + " (performanceData_id INTEGER PRIMARY KEY,"
            + "DriverID INTEGER NOT NULL,"
            + "PerformanceObj TEXT NOT NULL,"
            + "TimestampMillis INT NOT NULL);";
    public PerformanceDBBuilder(Context ctx)
    {
        super(ctx, "PerformanceDataDB", null, 1);
        this.mCtx = ctx;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        BTLog.d(mCtx, LOGTAG, CREATE_DB);
        try
        {

                db.execSQL(CREATE_DB);


        }
        catch (Exception e)
        {
            // A failed create is logged and not rethrown, so opening carries on without the table.
            BTLog.e(mCtx, LOGTAG, e.toString());
        }


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        BTLog.d(mCtx, LOGTAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // The table is dropped before onCreate runs, so every stored row is lost on any upgrade.
        db.execSQL("DROP TABLE IF EXISTS performanceData");
        onCreate(db);

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Overriding this stops the base helper from throwing when it meets a higher stored
        // version. The schema is left as it is.
        BTLog.i(mCtx, LOGTAG, "downgrading not supported!!!");
    }
}
