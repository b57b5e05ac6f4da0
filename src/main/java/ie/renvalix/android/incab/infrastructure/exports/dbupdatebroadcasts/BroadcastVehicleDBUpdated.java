/*
 * Reports a completed vehicle database sync along with the provider that performed it, fixed at
 * construction.
 */
package ie.renvalix.android.incab.infrastructure.exports.dbupdatebroadcasts;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastVehicleDBUpdated extends InCabBroadcast
{
	private final String syncProvider;
	
	public BroadcastVehicleDBUpdated(String syncProvider)
	{
		this.syncProvider = syncProvider;
	}
	
	public String getSyncProvider()
	{
		return syncProvider;
	}	
}
