/*
 * Implements PerformanceDao over Room for the DriverPerformance table. Insert and delete each run
 * an adapter inside their own transaction, mark it successful only after the adapter returns, and
 * end it in finally, so an exception rolls back. The query binds the driver ID, copies every
 * matching row through a cursor into PerformanceItem objects, and closes the cursor and releases
 * the pooled statement in finally.
 */
package ie.renvalix.android.incab.performance.Data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ie.renvalix.android.incab.performance.Model.PerformanceItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PerformanceDao_Impl implements PerformanceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PerformanceItem> __insertionAdapterOfPerformanceItem;

  private final EntityDeletionOrUpdateAdapter<PerformanceItem> __deletionAdapterOfPerformanceItem;

  public PerformanceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPerformanceItem = new EntityInsertionAdapter<PerformanceItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DriverPerformance` (`driverID`,`performanceObj`,`timestampMillis`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PerformanceItem value) {
        // Placeholders are bound in column order: driverID, performanceObj, timestampMillis. A
        // null ID or a null object binds SQL NULL, while the primitive timestamp is always bound.
        if (value.getDriverID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDriverID());
        }
        if (value.getPerformanceObj() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPerformanceObj());
        }
        stmt.bindLong(3, value.getTimestampMillis());
      }
    };
    this.__deletionAdapterOfPerformanceItem = new EntityDeletionOrUpdateAdapter<PerformanceItem>(__db) {
      @Override
      public String createQuery() {
        // The row is matched on driverID only, so the other fields of the item passed in do not
        // affect which row is removed.
        return "DELETE FROM `DriverPerformance` WHERE `driverID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PerformanceItem value) {
        // A null ID binds NULL, and driverID = NULL matches no row in SQL, so deleting such an
        // item removes nothing and returns 0.
        if (value.getDriverID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDriverID());
        }
      }
    };
  }

  @Override
  public long saveDriverPerformance(PerformanceItem item) {
    // Room throws here if called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPerformanceItem.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteDriverPerformance(PerformanceItem item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, for example 0 when no row has that driverID.
      _total +=__deletionAdapterOfPerformanceItem.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PerformanceItem> getDriverPerformance(int driverId) {
    final String _sql = "SELECT driverID, performanceObj, timestampMillis FROM DriverPerformance WHERE driverID = ?";
    // Takes a pooled statement sized for one argument; the release in finally hands it back to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, driverId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDriverID = CursorUtil.getColumnIndexOrThrow(_cursor, "driverID");
      final int _cursorIndexOfPerformanceObj = CursorUtil.getColumnIndexOrThrow(_cursor, "performanceObj");
      final int _cursorIndexOfTimestampMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMillis");
      // The list is sized from the row count; a query with no matches returns an empty list, not
      // null.
      final List<PerformanceItem> _result = new ArrayList<PerformanceItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PerformanceItem _item;
        _item = new PerformanceItem();
        final Integer _tmpDriverID;
        // driverID is read into a nullable Integer, so an SQL NULL stays null instead of becoming
        // 0.
        if (_cursor.isNull(_cursorIndexOfDriverID)) {
          _tmpDriverID = null;
        } else {
          _tmpDriverID = _cursor.getInt(_cursorIndexOfDriverID);
        }
        _item.setDriverID(_tmpDriverID);
        final String _tmpPerformanceObj;
        _tmpPerformanceObj = _cursor.getString(_cursorIndexOfPerformanceObj);
        _item.setPerformanceObj(_tmpPerformanceObj);
        final long _tmpTimestampMillis;
        _tmpTimestampMillis = _cursor.getLong(_cursorIndexOfTimestampMillis);
        _item.setTimestampMillis(_tmpTimestampMillis);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
