/*
 * Room access to the DriverPerformance table: insert replaces any row with a conflicting key,
 * delete removes the row matching an entity, and the query lists the rows for one driver ID.
 */
package ie.renvalix.android.incab.performance.Data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import ie.renvalix.android.incab.performance.Model.PerformanceItem;

import java.util.List;

@Dao
public interface PerformanceDao {

    /**
     * Returns the SQLite row ID of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long saveDriverPerformance(PerformanceItem item);

    @Delete
    int deleteDriverPerformance(PerformanceItem item);

    @Query("SELECT driverID, performanceObj, timestampMillis FROM DriverPerformance WHERE driverID = :driverId")
    List<PerformanceItem> getDriverPerformance(int driverId);

}
