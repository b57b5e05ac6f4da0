/*
 * Carries the package name of the app that should wipe its local data; ClearDBHandler compares it
 * against its own package.
 */
package ie.renvalix.android.incab.infrastructure.exports.dbupdatebroadcasts;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastClearDB extends InCabBroadcast
{
	private String mAppPackageName;
	
	/**
	 * Leaves the package name null, and ClearDBHandler calls equals on it.
	 */
	public BroadcastClearDB()
	{
		
	}
	
	public BroadcastClearDB(String appPackageName)
	{
		this.mAppPackageName = appPackageName;
	}
	
	public String getAppPackageName()
	{
		return  mAppPackageName;
	}	
}
