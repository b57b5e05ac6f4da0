/*
 * Database-update request tied to a driver ID; the constructors fill the inherited name and reason
 * fields directly rather than through a parent constructor.
 */
package ie.renvalix.android.incab.infrastructure.exports.dbupdatebroadcasts;

public class BroadcastDriverDBNeedsUpdate extends BroadcastDBNeedsUpdate {

	private static final long serialVersionUID = -4266086267960686602L;
	
	public int mDriverID;
	
	public BroadcastDriverDBNeedsUpdate()
	{
		super();
	}
	
	/**
	 * Urgency keeps the inherited URGENT default.
	 */
	public BroadcastDriverDBNeedsUpdate(String serverDbNameNoPrefix, String reason, int driverID)
	{
		this.mServerDbNameNoPrefix = serverDbNameNoPrefix;
		this.mReason = reason;
		this.mDriverID = driverID;
	}
	
	/**
	 * Same as the three-argument form, but replaces the URGENT default with the given urgency.
	 */
	public BroadcastDriverDBNeedsUpdate(String serverDbNameNoPrefix, String reason, int driverID, BroadcastDBNeedsUpdate.SyncUrgency urgency)
	{
		this.mServerDbNameNoPrefix = serverDbNameNoPrefix;
		this.mReason = reason;
		this.urgency = urgency;
		this.mDriverID = driverID;
	}
	
}
