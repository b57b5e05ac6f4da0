/*
 * Base broadcast carrying a server broadcast ID as a boxed Integer, which stays null unless set.
 */
package ie.renvalix.android.incab.infrastructure.exports.diagnostics;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class ServerVehicleBroadcast extends InCabBroadcast {

	public Integer mServerVehicleBroadcastId;
	
}
