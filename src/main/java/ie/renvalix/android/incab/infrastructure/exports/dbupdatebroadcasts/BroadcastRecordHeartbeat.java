/*
 * Status report of an application or database check; the sender fills each public field directly,
 * with type and status taking the TYPE_ and STATUS_ codes below.
 */
package ie.renvalix.android.incab.infrastructure.exports.dbupdatebroadcasts;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastRecordHeartbeat extends InCabBroadcast {

	/**
	 * TYPE_ codes belong in type and STATUS_ codes in status, with 0 meaning unknown for both.
	 */
	public static int TYPE_UNKNOWN = 0;
	public static int TYPE_APPLICATION = 1;
	public static int TYPE_DATABASE = 2;
	
	public static int STATUS_UNKNOWN = 0;
	public static int STATUS_SUCCESS = 1;
	public static int STATUS_UNAUTHORISED = 2;
	public static int STATUS_UNAVAILABLE = 3;
	public static int STATUS_ERROR = 4;

	public int type;
	public String item;
	public int status;
	public String user;
	public String url;
	public String model;
	public String reason;
	public String exceptionData;
	public long timeStamp;
}
