/*
 * Names the infrastructure package and one action string per service, each formed from a service
 * class path with .ACTION_BIND appended.
 */
package ie.renvalix.android.incab.infrastructure.exports;

public class InfrastructureServices {


    public static String InfrastructurePackageName = "ie.renvalix.android.incab.infrastructure";
    public static String MainService = "ie.renvalix.android.incab.infrastructure.services.infrastructure.MainService.ACTION_BIND";
    public static String DeviceLocationService = "ie.renvalix.android.incab.infrastructure.services.location.DeviceLocationService.ACTION_BIND";
    /**
     * The constant name and the class in its string differ: this action is built from the garmin
     * FMIService path.
     */
    public static String RouteSyncService = "ie.renvalix.android.incab.infrastructure.services.garmin.FMIService.ACTION_BIND";
    public static String RCOM5Service = "ie.renvalix.android.incab.infrastructure.services.rcom5.RCOM5Service.ACTION_BIND";
    public static String RCOM5CommsService = "ie.renvalix.android.incab.infrastructure.services.rcom5.RCOM5CommsService.ACTION_BIND";
}
