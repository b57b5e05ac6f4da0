/*
 * A dataless InCabBroadcast event type; receivers tell it apart only by its class.
 */
package ie.renvalix.android.incab.infrastructure.exports.location;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastDeviceLocationRequested extends InCabBroadcast{

	public BroadcastDeviceLocationRequested() {
		super();
	}

}
