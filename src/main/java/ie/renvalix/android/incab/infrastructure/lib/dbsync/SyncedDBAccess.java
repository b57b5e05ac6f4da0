/*
 * Serializes access to one synced database through a TransactionState that subclasses supply from
 * getLock. runInTransaction opens the database through openDbNow when needed, takes the read or
 * write lock and runs a DBOp; for writes it begins, commits or rolls back only at the outermost
 * nesting level. DBOp calls and failures record a sync urgency in that shared state. Once the
 * nesting count is back to zero, the urgency is handed to syncDb, which queues syncDbNow on one of
 * two debouncers.
 */
package ie.renvalix.android.incab.infrastructure.lib.dbsync;

import android.content.Context;

import ie.renvalix.android.core.utils.TaskDebouncer;
import ie.renvalix.android.incab.infrastructure.exports.dbupdatebroadcasts.BroadcastDBNeedsUpdate;
import ie.renvalix.android.incab.infrastructure.lib.corelib.DBWrapper;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** Represents access to a SyncDB, running operations in transactions and scheduling syncs.
 */
public abstract class SyncedDBAccess {
    /**
     * Static, so one wrapper is shared by every instance of every subclass in the process.
     */
    static protected SyncDBWrapper DB; //the currently sync'd db
    protected Context ctx;
    protected final String LOGTAG = getClass().getCanonicalName();


    /** Attempt to sync the DB, can be called more frequently than the actual db sync.
     */
    public void syncDb(BroadcastDBNeedsUpdate.SyncUrgency syncUrgency)  {
        // An urgent request cancels any pending regular sync and goes to the urgent debouncer. A
        // lower urgency is queued on the regular debouncer only while no urgent sync is pending.
        if(syncUrgency== BroadcastDBNeedsUpdate.SyncUrgency.URGENT){
            getLock().getSyncTask().cancel();
            getLock().getUrgentSyncTask().execute(new Runnable(){
                @Override
                public void run() {
                    // Exceptions from syncDbNow are printed and not rethrown; both branches pass
                    // true as the overwrite flag.
                    try {
                        syncDbNow(true);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } else if (!getLock().getUrgentSyncTask().hasTask()){
            getLock().getSyncTask().execute(new Runnable(){
                @Override
                public void run() {
                    try {
                        syncDbNow(true);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }


    }

    /**
     * Run a list of ops in a transaction.
     */
    public <T> T runInTransaction(final DBOp< T> op) throws Exception {
        TransactionState lock = getLock();
        // A null or closed handle is reopened through openDbNow before any lock is taken.
        if(lock.getDB()==null || !lock.getDB().isOpen()) {
            openDbNow();
        }
        // ReentrantReadWriteLock cannot upgrade a read hold to a write hold, so requesting the
        // write lock here would block this thread forever. Nested writes must therefore start
        // inside a write op.
        if (op.writeOp && lock.holdsReadLock()) {
            //TODO: this will require an uncheck read lock for when we get this!!!
            throw new IllegalStateException("Any nested DB operations that include write operations must start as write operations, promoting read ops to write ops is not supported, aborting.");
        }
        T opResult;
        try {
            lock.getSyncTask().delay();
            if (op.writeOp) {
                lock.writeLock().lock();
                BTLog.v(ctx, LOGTAG, "BEGINNING TRANSACTION");

                // Only the outermost write begins a transaction; nested writes reenter the write
                // lock and just raise the count. For example, the outer op goes 0→1 and begins,
                // the inner goes 1→2, the inner finishes 2→1, and the outer finishes 1→0 and
                // commits.
                if (++lock.transactionCount == 1) {
                    lock.getDB().beginTransaction();
                }
            } else {
                lock.readLock().lock();

            }
            opResult = op.execute(lock.getDB());
            if (op.writeOp) {
                if(--lock.transactionCount == 0) {
                    lock.getDB().commitTransaction();
                    BTLog.v(ctx, LOGTAG, "COMMITTED TRANSACTION");
                }
            }
        } catch (Exception ex) {
            // The count is still decremented on failure. A nested write leaves rollback to the
            // outermost level, which rolls back if the exception reaches it. If the rollback
            // itself fails, both exceptions are logged and the original is rethrown.
            if(op.writeOp) {
                if(--lock.transactionCount==0) {
                    try {
                        lock.getDB().rollbackTransaction();
                        BTLog.v(ctx, LOGTAG, "ROLLED BACK TRANSACTION");
                    } catch (Exception secondEx) {
                        BTLog.w(LOGTAG, "ROLL BACK TRANSACTION FAILED", secondEx );
                        BTLog.w(LOGTAG, "ROLL BACK TRANSACTION FAILED, top exception:", ex );
                        throw ex;
                    }
                }
            }
            // A missing table sets the urgency to URGENT, and the caller gets a checked
            // NotReadyException wrapping the cause.
            if(ex.getMessage()!=null && ex.getMessage().startsWith("no such table")) {
                lock.syncUrgency = BroadcastDBNeedsUpdate.SyncUrgency.URGENT;
                throw new NotReadyException("Required tables not present, a sync is required.",ex);
            }
            // Any other failure clears the urgency, including one requested earlier by a DBOp, so
            // no sync is scheduled.
            lock.syncUrgency = BroadcastDBNeedsUpdate.SyncUrgency.NOT_REQUIRED;
            throw ex;
        } finally {
            try {
                // This runs only at nesting level zero, which includes top-level read ops, and it
                // runs while this op's lock is still held. reset clears the urgency even if syncDb
                // throws.
                if(lock.transactionCount==0 && lock.syncUrgency!= BroadcastDBNeedsUpdate.SyncUrgency.NOT_REQUIRED) {
                    try {
                        syncDb(lock.syncUrgency);
                    } finally {
                        lock.reset();
                    }
                }
            } finally {
                // Kept in its own finally so the lock is released even when syncDb or reset
                // throws.
                if(op.writeOp) {
                    lock.writeLock().unlock(); }
                else {
                    lock.readLock().unlock(); }
            }
        }
        lock.getSyncTask().delay();
        return opResult;
    }

    protected abstract void syncDbNow(final boolean forceOverwrite) throws Exception ;

    protected abstract void openDbNow() throws Exception;

    /** To use this, you must create an instance of this and then call runInTransaction.
     * Execute is passed a DBWrapper that has already been opened and
     * then your DBOP subclass must implement ints execute method.
     * Write ops are run in a transaction that is committed or rolled back.
     */
    public abstract class DBOp<T> {
        protected boolean writeOp;
        protected DBOp(boolean writeOp){
            this.writeOp = writeOp;
        }

        public abstract T execute(DBWrapper db) throws Exception;
        /**
         * Raises NOT_REQUIRED to DUE but never lowers an URGENT request made earlier.
         */
        protected void syncRequired() {
            if(getLock().syncUrgency== BroadcastDBNeedsUpdate.SyncUrgency.NOT_REQUIRED)
                getLock().syncUrgency= BroadcastDBNeedsUpdate.SyncUrgency.DUE;
        }
        protected void syncUrgent() {
            getLock().syncUrgency = BroadcastDBNeedsUpdate.SyncUrgency.URGENT;
        }
    }
    /**
     * Holds the locks, nesting count and pending urgency for one database. The count and urgency
     * are plain fields, read and written while the lock is held.
     */
    public static class TransactionState implements ReadWriteLock {
        final TaskDebouncer urgentSyncTask;
        final TaskDebouncer syncTask;
        final ReadWriteLock lock;
        public BroadcastDBNeedsUpdate.SyncUrgency syncUrgency = BroadcastDBNeedsUpdate.SyncUrgency.NOT_REQUIRED;
        int transactionCount = 0;
        DBWrapper db;
        public DBWrapper getDB() { return db; }
        public void setDB(DBWrapper db){
            this.db = db;
        }
        public TransactionState(final TaskDebouncer urgentSyncTask, final TaskDebouncer syncTask, final ReadWriteLock lock) {
            this.urgentSyncTask = urgentSyncTask;
            this.syncTask = syncTask;
            this.lock = lock;
        }
        /**
         * Uses a reentrant lock, which holdsReadLock needs; with any other lock that check returns
         * false.
         */
        public TransactionState() {
            this(new TaskDebouncer(1500,"SyncedSBAccess urgent syncTask")
                    ,new TaskDebouncer(60000,"SyncedSBAccess syncTask")
                    , new ReentrantReadWriteLock());
        }

        protected void reset() {
            syncUrgency = BroadcastDBNeedsUpdate.SyncUrgency.NOT_REQUIRED;
        }
        TaskDebouncer getUrgentSyncTask(){return urgentSyncTask; }
        TaskDebouncer getSyncTask(){return syncTask; }

        @Override
        public Lock readLock() {
            return lock.readLock();
        }

        @Override
        public Lock writeLock() {
            return lock.writeLock();
        }

        /**
         * True only for a read hold without the write lock, so a read op inside a write op does
         * not block writes nested after it.
         */
        public boolean holdsReadLock() {
            if(!(lock instanceof ReentrantReadWriteLock)) return false;
            ReentrantReadWriteLock reentrantReadWriteLock = (ReentrantReadWriteLock)lock;
            return !reentrantReadWriteLock.isWriteLockedByCurrentThread() && reentrantReadWriteLock.getReadHoldCount() > 0;
        }
    }

    /**
     * Instances that return the same TransactionState share one lock, nesting count and urgency.
     */
    protected abstract TransactionState getLock();


    /**
     * Checked exception thrown by runInTransaction when a table is missing, after the urgency is
     * set to URGENT.
     */
    public static class NotReadyException extends Exception {
        public NotReadyException(String localizedMessage) {
            super(localizedMessage);
        }

        public NotReadyException(String localizedMessage, Throwable cause) {
            super(localizedMessage, cause);
        }
    }



}
