/*
 * Persists performance state through ApplicationStorage, under the storage name from
 * Constants.SHARED_PREFS_PERFORMANCE. It holds a flag saying whether performance data has been
 * stored. It also holds the current driver's id, name and organisation, which getCurrentDriver
 * rebuilds into a DriverData.
 */
package ie.renvalix.android.incab.performance.Utils;

import android.content.Context;

import ie.renvalix.android.core.storage.ApplicationStorage;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;

public class PerformanceCache extends ApplicationStorage {


	public PerformanceCache(Context Context) {
		super(Context, Constants.SHARED_PREFS_PERFORMANCE);
	}
	
	public boolean performanceDataPresent(){
		// Returns false when the flag was never written.
		return getBoolean(Constants.PERFORMANCE, false);
	}
	
	public void setPerformanceDataPresent(boolean dataPresent){
		putBoolean(Constants.PERFORMANCE, dataPresent);
	}
	
	public void setCurrentDriverID(int driverID){
		// Only the id is replaced, so a later getCurrentDriver may pair this id with a name and
		// organisation saved for an earlier driver.
		setInteger(Constants.CURRENT_DRIVER_ID, driverID);
	}
	
	
	public void setCurrentDriver(DriverData driverData){
		// Dereferences driverData, so it must be non-null.
		putString(Constants.CURRENT_DRIVER_NAME, driverData.driverName);
		putString(Constants.CURRENT_DRIVER_MANTLE_ORG, driverData.organisation);
		setInteger(Constants.CURRENT_DRIVER_ID, driverData.driverID);
	}

	public DriverData getCurrentDriver() {
		// Only id, name and organisation are stored. The two booleans are fixed at false and true,
		// and the last two fields are null, whatever the saved DriverData held. Name and
		// organisation fall back to "" when absent.
		return new DriverData(getInteger(Constants.CURRENT_DRIVER_ID), 
				getString(Constants.CURRENT_DRIVER_NAME, ""),
				false,
				true,
				getString(Constants.CURRENT_DRIVER_MANTLE_ORG, ""),null,null);
	}
}
