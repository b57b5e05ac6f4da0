/*
 * Broadcast payload naming a logged-out driver by a boxed Integer ID, which may be null, with
 * main-driver and co-driver-promotion flags.
 */
package ie.renvalix.android.incab.infrastructure.exports.authentication;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastDriverLoggedOut extends InCabBroadcast{

	static final long 		serialVersionUID = 6432925666133286563L;
	
	public Integer 			mDriverID;
	public boolean 			mMainDriver;
	public boolean			isCoDriverPromoted = false;
	public String           source;

}
