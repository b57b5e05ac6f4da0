/*
 * Vehicle database update request built from either a raw name string or a ServerDBNoPrefixName
 * constant; urgency keeps the inherited URGENT default.
 */
package ie.renvalix.android.incab.infrastructure.exports.dbupdatebroadcasts;

public class BroadcastVehicleDBNeedsUpdate extends BroadcastDBNeedsUpdate
{
	private static final long serialVersionUID = 2250527546326335616L;
	public BroadcastVehicleDBNeedsUpdate()
	{

	}
	
	public BroadcastVehicleDBNeedsUpdate(String serverDbNameNoPrefix, String reason)
	{
		this.mServerDbNameNoPrefix = serverDbNameNoPrefix;
		this.mReason = reason;
	}
	
	public BroadcastVehicleDBNeedsUpdate(ServerDBNoPrefixName serverDBNoPrefixName, String reason)
	{
		// name() gives the constant's text, so inspectiondb is stored as "inspectiondb"; a null
		// constant throws here.
		this.mServerDbNameNoPrefix = serverDBNoPrefixName.name();
		this.mReason = reason;
	}
	
}
