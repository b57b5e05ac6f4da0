package ie.renvalix.android.incab.infrastructure.exports;

public class InfrastructureContentProviders {

    /**
     * The only URI here under the populateplaces authority, in the android.incab namespace rather
     * than incab.infrastructure.
     */
    public static String PopulatedPlacesDB = "content://ie.renvalix.android.incab.populateplaces.PopulatePlacesContentProvider/PopulatePlacesDB";
    public static String UniqueAndroidDeviceID = "content://ie.renvalix.incab.infrastructure.infrastructuredbcontentprovider/UniqueAndroidDeviceID";
    public static String MarvinDeviceStats = "content://ie.renvalix.incab.infrastructure.infrastructuredbcontentprovider/MarvinDeviceStats";
    public static String OberonKVP = "content://ie.renvalix.incab.infrastructure.infrastructuredbcontentprovider/OberonKVP";
    /**
     * Served by the separate locallogdbcontentprovider authority, not the shared infrastructure DB
     * provider.
     */
    public static String LocalLogBuffer = "content://ie.renvalix.incab.infrastructure.locallogdbcontentprovider/LogBuffer";
    public static String GenericDataStore = "content://ie.renvalix.incab.infrastructure.infrastructuredbcontentprovider/GenericDataStore";
    public static String DBSyncState = "content://ie.renvalix.incab.infrastructure.infrastructuredbcontentprovider/DBSyncState";
    public static String RCNetConfigDB = "content://ie.renvalix.incab.infrastructure.infrastructuredbcontentprovider/RCNetConfigDB";
    public static String RCOM5Data = "content://ie.renvalix.incab.infrastructure.infrastructuredbcontentprovider/RCOM5Data";

}
