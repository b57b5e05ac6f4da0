/*
 * Base message saying a server database needs syncing: it holds the database name without prefix,
 * a free-text reason, and an urgency that starts as URGENT unless a subclass sets it.
 */
package ie.renvalix.android.incab.infrastructure.exports.dbupdatebroadcasts;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

import java.util.regex.Pattern;

public class BroadcastDBNeedsUpdate extends InCabBroadcast {

	private static final long serialVersionUID = 1968723526053782071L;
	public String mServerDbNameNoPrefix;
	public String mReason;

	public static enum SyncUrgency { NOT_REQUIRED, DUE, URGENT };	
	public SyncUrgency urgency = SyncUrgency.URGENT;

	public enum ServerDBNoPrefixName
	{
		vehicledb,
		hosvehicledb,
		hosdb,
		hosdriveractivereg,
		inspectiondb, 
		messagedb, 
		messageMessagesOnlydb,
		messageFormsdb,
		messageJobsdb, 
		populateplaces, 
		logdb, 
		qandadb
	}
	
	
	/**
	 * Pattern.matches must fit the whole string, hence the leading and trailing .*; any ASCII
	 * letter passes, so "db1" gives true and "123" false.
	 */
	public static boolean isSyncNameValid(String dbTableName)
	{
			if (Pattern.matches(".*[a-zA-Z]+.*", dbTableName)) 
			{ 
				return true;
		    } 
			else 
			{ 
				return false;
		    } 
	}
}
