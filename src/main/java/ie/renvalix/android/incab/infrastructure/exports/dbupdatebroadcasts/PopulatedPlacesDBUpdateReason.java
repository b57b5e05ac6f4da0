/*
 * Reasons a populated-places database update may be requested.
 */
package ie.renvalix.android.incab.infrastructure.exports.dbupdatebroadcasts;

public enum PopulatedPlacesDBUpdateReason 
{
	ReadFromDB,
	ServerSideChanges,
	LastSyncFailed,
	Unspecified,
}
