package ie.renvalix.android.incab.infrastructure.lib.dbsync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import ie.renvalix.android.incab.infrastructure.exports.InfrastructureContentProviders;
import ie.renvalix.android.incab.infrastructure.exports.dbupdatebroadcasts.BroadcastRecordHeartbeat;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabBroadcastSender;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * A collection of common functionality that can be done using the functions provided.
 *
 */
public class SyncDBUtils {
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    final String LOGTAG = getClass().getCanonicalName();


    /** Saves the state of the DB to the database
     * @param context a valid app context
     * @return true if the update was successful otherwise false
     */
    public boolean saveDbSyncCompleted(
          Context context
        , SyncDBWrapper.SyncedDBType dbType
        , String androidDbName
        , String serverDbNameNoPrefix
        , boolean lastSyncFailed
    ) {
        // No server version is passed, so this update leaves the RCOM5SyncServerVersion column
        // unchanged.
        return saveDbSyncState(context,dbType,androidDbName,serverDbNameNoPrefix,Boolean.valueOf(lastSyncFailed),null);
    }


    /** Saves an indication that the sync has started as far as the infrastructure is concerned
     * @param context a valid app context
     * @param dbType the type of the database whose log entry is to be added
     * @param androidDbName the android DB name
     * @param serverDbNameNoPrefix the server db name without the company prefix
     * @return true if the update was successful otherwise false
     */
    public boolean saveDbSyncInitial(
            Context context
            , SyncDBWrapper.SyncedDBType dbType
            , String androidDbName
            , String serverDbNameNoPrefix
    ) {
        // Both nullable values are null, so only type, server name and the mantle flag are
        // written. LastSyncFailed and the server version keep whatever the row already holds.
        return saveDbSyncState(context,dbType,androidDbName,serverDbNameNoPrefix,null,null);
    }


    /** Saves the state of the DB to the database
     * @param context a valid app context
     * @return true if the update was successful otherwise false
     */
    private boolean saveDbSyncState(
          Context context
        , SyncDBWrapper.SyncedDBType dbType
        , String androidDbName
        , String serverDbNameNoPrefix
        , Boolean lastSyncFailed
        , Integer serverDbVersion
    ) {
        // if infrastructure is not installed then we cannot do this
        InfrastructureQueryHelper.InfrastructureServiceStatus status = new InfrastructureQueryHelper().getInfrastructureServiceStatus(context);
        // This check runs before the name check, so a null name returns false here instead of
        // throwing when infrastructure is absent.
        if(!status.isInstalled()) { return false; }

        // An empty name would give the key "package/", which is rejected the same way as null.
        if(androidDbName==null || androidDbName.isEmpty()) { throw new RuntimeException("dbName cannot be null"); }

        ContentValues vals = new ContentValues();
        vals.put(DBSyncStateFields.DBType.name(), dbType.name());
        vals.put(DBSyncStateFields.ServerDbNameNoPrefix.name(), serverDbNameNoPrefix);
        if(lastSyncFailed!=null) vals.put(DBSyncStateFields.LastSyncFailed.name(), (lastSyncFailed==true ? 0 : 1));
        if(serverDbVersion!=null) vals.put(DBSyncStateFields.RCOM5SyncServerVersion.name(), serverDbVersion);
        // This is set to 1 on every save, whether initial or completed.
        vals.put(DBSyncStateFields.DBIsMantleSynced.name(), 1);

        String where = "DBName=?";
        // The row key is the calling app's package name, a slash, then the DB name, e.g. "a.b.c"
        // and "trips.db" give "a.b.c/trips.db".
        String[] whrArgs = new String[]{context.getApplicationInfo().packageName + "/" + androidDbName};
        Uri uri = Uri.parse(InfrastructureContentProviders.DBSyncState);

        ContentResolver cr = context.getContentResolver();
        // This only updates and never inserts. If no row has this key, result is 0 and the save
        // reports false.
        int result = cr.update(uri, vals, where, whrArgs);
        BTLog.d(LOGTAG, String.format("Update sync state db for %s (%s) | Last sync failed: %s"
                , serverDbNameNoPrefix
                , (result==1 ? "Successful" : "Failed to update DB!!!")
                , (lastSyncFailed==null ? "NULL" : (lastSyncFailed==true ? "0" : "1"))
        ));

        if(result==0) { return false; }
        if(result==1) { return true; }

        // More than one matching row counts as failure, even though those rows were changed.
        BTLog.e(LOGTAG, "update statement returned " + result);
        return false;
   }


    /** Sends a broadcast to indicate the heartbeat of the sync process
     * @param context a valid app context
     * @param item the name of the artifact being updated (e.g. vehicle, driver, regulation)
     * @param user the user login being updated
     * @param url the url being synced from
     * @param exception an occurance while doing the sync or null
     */
    public void broadcastSyncHeartbeat(Context context, String item, String user, String reason, String url, Exception exception) {
        // Only exception.toString() is sent, not the stack trace. The timestamp is UTC epoch
        // milliseconds.
        BroadcastRecordHeartbeat bcRec = new BroadcastRecordHeartbeat();
        bcRec.type = BroadcastRecordHeartbeat.TYPE_DATABASE;
        bcRec.timeStamp = new DateTime(DateTimeZone.UTC).getMillis();
        bcRec.item = item;
        bcRec.user = user;
        bcRec.url = url;
        bcRec.reason = reason;
        if(exception==null) {
            bcRec.status = BroadcastRecordHeartbeat.STATUS_SUCCESS;
        } else {
            bcRec.status = BroadcastRecordHeartbeat.STATUS_ERROR;
            bcRec.exceptionData = exception.toString();
        }

        InCabBroadcastSender sender = new InCabBroadcastSender(context);
        sender.send(bcRec);
    }


    /**
     * An enumeration fo the db versions fields in the DBSyncState table
     */
    public enum DBSyncStateFields {
        /**
         * Constants are written via name() as column names, so renaming one changes the column it
         * targets.
         */
        DBType,
        ServerDbNameNoPrefix,
        LastSyncFailed,
        RCOM5SyncLocalVersion,
        RCOM5SyncServerVersion,
        DBIsMantleSynced
    }


}
