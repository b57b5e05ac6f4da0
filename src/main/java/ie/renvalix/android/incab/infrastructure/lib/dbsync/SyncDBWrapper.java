package ie.renvalix.android.incab.infrastructure.lib.dbsync;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import ie.renvalix.android.incab.infrastructure.exports.dbupdatebroadcasts.BroadcastRecordHeartbeat;
import ie.renvalix.android.incab.infrastructure.lib.corelib.DBWrapper;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabBroadcastSender;

import java.lang.reflect.Field;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/** This is the parent class of all database wrappers that support sync.
 *
 */
public abstract class SyncDBWrapper {

    private static final String LOGTAG = SyncDBWrapper.class.getCanonicalName();
    protected SQLiteOpenHelper mServerSyncDB;   // the db open helper of the wrapped db
    protected Context mCtx;
    protected String mAndroidDbName;            // the internal name of the Android DB
    protected SyncedDBType mDBType;             // the dbtype of the wrapped db
    /**
     * Holds one sync's callback. It is cleared after the first success or failure report.
     */
    private SyncCallback mSyncCallback = null;  // the callback for the object that initiated the call to sync


    /**
     * name() of these values is stored as DBType in the sync state row.
     */
    public enum SyncedDBType { Vehicle, Driver, Regulation }





    /** Get a connection the the underlying Android wrapper DB for InCab.
     *
     * @return a connection to the underlying DB
     */
    public synchronized DBWrapper openAndroidDB(boolean readOnly) {
        // Each call builds a new DBWrapper over the same open helper. The lock only covers
        // creating it.
        return new DBWrapper(mCtx,mServerSyncDB,readOnly);
    }


    /** returns the underlying Android DB name
     */
    public synchronized String getAndroidDbName() { return mAndroidDbName; }



    /** returns true if this db needs to be sync'd to cloud since it was last sync'd */
    public abstract boolean getDbNeedsSync();



    /** The parameters of a sync with the server
     */
    public static class SyncData {
        public String mReason;
        public String mUsn;
        public String mPwd;
        public String mFriendlyDBName;
        public String mServerDBNameNoPrefix;
        public long mMaxSyncDurationMs;     //the maximum number of ms to wait for the sync to be completed

        public String toString() {
            StringBuilder valueString = new StringBuilder();
            for (Field f : getClass().getDeclaredFields()) {
                if (!f.getType().equals(String.class)) {
                    continue;
                }
                valueString.append(f.getName()).append("=");
                try {
                    Object value = f.get(this);
                    valueString.append(value == null ? "null" : value.toString());
                } catch (IllegalAccessException e) {
                    valueString.append(e.toString());
                }
                valueString.append(";");
            }
            return valueString.toString();
        }
    }

    /** the callback that will be called once the sync is completed
     */
    public interface SyncCallback {
        void onSuccess();
        void onFail(Exception ex);
    }


    /** The constructor from clients
     */
    protected SyncDBWrapper(
            Context ctx,
            SyncedDBType dbType,
            String androidDbName,
            SQLiteOpenHelper serverSyncDB)  {

        // dbType and serverSyncDB are not checked and may be null.
        if(ctx==null || androidDbName==null) {
            throw new IllegalArgumentException("At least one of the passed in arguments was null");
        }
        mCtx = ctx;
        mAndroidDbName = androidDbName;
        mDBType = dbType;
        mServerSyncDB = serverSyncDB;
    }



    /** Sync's the db with the server DB
     *
     * @param syncData    the data seet required to sync this DB
     * @param callback the call back sent in that should be called once the sync is completed (or failed)
     */
    public void sync(SyncData syncData,SyncCallback callback) {
        // This replaces any callback still pending from an earlier sync. The earlier one is then
        // never called.
        mSyncCallback = callback;
        sync(syncData);
    }

    /**
     * The callback is only invoked from handleSyncOk or handleSyncFailed, so an implementation has
     * to reach one of them.
     */
    public abstract void sync(SyncData syncData);


    protected void handleSyncOk(String dbName,String user,String reason,String syncUrl) {
        if(mSyncCallback!=null) {
            mSyncCallback.onSuccess();
            // Cleared after use, so a second report of the same sync calls nothing; the heartbeat
            // is still broadcast.
            mSyncCallback = null;
        }
        broadcastSyncHeartbeat(dbName,user,reason,syncUrl,null);
    }


    protected void handleSyncFailed(String dbName,String user,String reason,String syncUrl, Exception ex) {
        if(mSyncCallback!=null) {
            // If onFail throws, the callback stays set and no heartbeat is sent.
            mSyncCallback.onFail(ex);
            mSyncCallback = null;
        }
        broadcastSyncHeartbeat(dbName,user,reason,syncUrl,ex);
    }



    /**
     * Same record as SyncDBUtils.broadcastSyncHeartbeat, with dbName as the item and this
     * wrapper's context.
     */
    protected void broadcastSyncHeartbeat(String dbName, String user, String reason, String url, Exception exception) {
        BroadcastRecordHeartbeat bcRec = new BroadcastRecordHeartbeat();
        bcRec.type = BroadcastRecordHeartbeat.TYPE_DATABASE;
        bcRec.timeStamp = new DateTime(DateTimeZone.UTC).getMillis();
        bcRec.item = dbName;
        bcRec.user = user;
        bcRec.url = url;
        bcRec.reason = reason;
        if(exception==null) {
            bcRec.status = BroadcastRecordHeartbeat.STATUS_SUCCESS;
        } else {
            bcRec.status = BroadcastRecordHeartbeat.STATUS_ERROR;
            bcRec.exceptionData = exception.toString();
        }

        InCabBroadcastSender sender = new InCabBroadcastSender(mCtx);
        sender.send(bcRec);
    }

}
