/*
 * Reasons an inspection database update may be requested.
 */
package ie.renvalix.android.incab.infrastructure.exports.dbupdatebroadcasts;

public enum InspectionDBUpdateReason 
{
	WriteToInspectionDB,
	AlarmReceiverRead,
	ServerSideChanges,
	ReadInspectionParts,
	LastSyncFailed,
	Unspecified
}
