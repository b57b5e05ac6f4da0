/*
 * Room implementation of PerformanceDatabase. It builds the open helper whose delegate creates,
 * drops, prepares for migration and validates the single DriverPerformance table, registers that
 * table with the invalidation tracker, clears it on request and lazily creates one PerformanceDao.
 * The table definition here must match the PerformanceItem entity, since onValidateSchema compares
 * the table found on disk with the columns listed in code.
 */
package ie.renvalix.android.incab.performance.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import ie.renvalix.android.incab.performance.Data.PerformanceDao;
import ie.renvalix.android.incab.performance.Data.PerformanceDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class PerformanceDatabase_Impl extends PerformanceDatabase {
  /**
   * Volatile, so the double-checked creation in performanceDao publishes a fully built DAO to
   * other threads.
   */
  private volatile PerformanceDao _performanceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // driverID is the primary key, so the table holds at most one row per driver.
        // performanceObj may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DriverPerformance` (`driverID` INTEGER NOT NULL, `performanceObj` TEXT, `timestampMillis` INTEGER NOT NULL, PRIMARY KEY(`driverID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash lets a later open compare it with the expected hash given below
        // and detect a schema change.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d7c1509656fde17047fc707e4121e2c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DriverPerformance`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is kept and the invalidation tracker is set up before any callbacks run, so
        // they see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDriverPerformance = new HashMap<String, TableInfo.Column>(3);
        // Each column gives its name, type, NOT NULL flag and primary-key position. The position
        // is 1 for driverID and 0 for columns outside the key.
        _columnsDriverPerformance.put("driverID", new TableInfo.Column("driverID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverPerformance.put("performanceObj", new TableInfo.Column("performanceObj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverPerformance.put("timestampMillis", new TableInfo.Column("timestampMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDriverPerformance = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDriverPerformance = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDriverPerformance = new TableInfo("DriverPerformance", _columnsDriverPerformance, _foreignKeysDriverPerformance, _indicesDriverPerformance);
        final TableInfo _existingDriverPerformance = TableInfo.read(_db, "DriverPerformance");
        if (! _infoDriverPerformance.equals(_existingDriverPerformance)) {
          return new RoomOpenHelper.ValidationResult(false, "DriverPerformance(ie.renvalix.android.incab.performance.Model.PerformanceItem).\n"
                  + " Expected:\n" + _infoDriverPerformance + "\n"
                  + " Found:\n" + _existingDriverPerformance);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6d7c1509656fde17047fc707e4121e2c", "cb76ca5ec350f13ce5bbe4271b48de8c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only DriverPerformance is observed. There are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DriverPerformance");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DriverPerformance`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM reclaim the freed space after the transaction ends. VACUUM is
      // skipped while an outer transaction is open, since SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PerformanceDao performanceDao() {
    // The first check avoids locking once the DAO exists. The second check, under the lock, stops
    // two threads from each creating an instance.
    if (_performanceDao != null) {
      return _performanceDao;
    } else {
      synchronized(this) {
        if(_performanceDao == null) {
          _performanceDao = new PerformanceDao_Impl(this);
        }
        return _performanceDao;
      }
    }
  }
}
