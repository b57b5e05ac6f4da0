package ie.renvalix.android.incab.infrastructure.lib.corelib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLoggerInstanceMgr;

 /**
 * An implementation of the DBWrapper class - this attaches a logger to the
 * Dbwrapper that works with the underlying library  
 */
public class DBWrapper extends ie.renvalix.android.core.database.DBWrapper
{

    /**
     * Wraps an already open database; the logger comes from this library.
     */
    public DBWrapper(Context appContext, SQLiteDatabase newDb)
    {
        super(appContext,newDb);
    }

    /**
     * Protected, so only subclasses and this package can create a wrapper without a database.
     */
    protected DBWrapper(Context appContext)
    {
        super(appContext);
    }

    /**
     * writeToFirstDB is passed to the core wrapper unchanged.
     */
    public DBWrapper(Context appContext, SQLiteOpenHelper newHelperInstance, boolean writeToFirstDB)
    {
        super(appContext,newHelperInstance,writeToFirstDB);
    }


    /**
     * Fetched from BTLoggerInstanceMgr on every call, so a replaced library logger takes effect at
     * once.
     */
    @Override
    public LoggerInterface getLogger() {
        return BTLoggerInstanceMgr.getLogger();
    }

}
