/*
 * Reports a failed vehicle database sync, naming the sync provider involved and the reason it
 * failed.
 */
package ie.renvalix.android.incab.infrastructure.exports.dbupdatebroadcasts;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastVehicleDBUpdateFailed extends InCabBroadcast
{
	/**
	 * Fixed at construction, while failReason stays public and can be changed later.
	 */
	private final String syncProvider;
	
	public String failReason;
	
	public BroadcastVehicleDBUpdateFailed(String syncProvider, String failReason)
	{
		this.syncProvider = syncProvider;
		this.failReason = failReason;
	}
	
	public String getSyncProvider()
	{
		return syncProvider;
	}	
}
