/*
 * Room database with a single entity, PerformanceItem, at schema version 1, whose performanceDao()
 * Room implements to return the DAO.
 */
package ie.renvalix.android.incab.performance.Database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import ie.renvalix.android.incab.performance.Data.PerformanceDao;
import ie.renvalix.android.incab.performance.Model.PerformanceItem;

@Database (entities = {PerformanceItem.class}, version = 1)

public abstract class PerformanceDatabase extends RoomDatabase {
    public abstract PerformanceDao performanceDao();

}
