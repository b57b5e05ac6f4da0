/*
 * Holds the vendor media type strings for vehicle, driver and ID-list payloads as shared
 * constants.
 */
package ie.renvalix.domainmodel.dmobjects.managables.fields;

public class ContentTypes {

    /**
     * The ;qs=0.9 suffix is part of the constant, so exact string comparisons must include it.
     */
    public static final String JSON_VEHICLE = "application/vnd.renvalix.model.vehicle+json;qs=0.9";
    public static final String JSON_VEHICLE_TRIMMED = "application/vnd.renvalix.model.vehicle.trimmed+json";
    public static final String JSON_DRIVER_MINIMAL = "application/vnd.renvalix.model.driver.minimal+json;qs=0.9";
    public static final String JSON_DRIVER_FULL = "application/vnd.renvalix.model.driver.full+json";
    public static final String JSON_IDS = "application/vnd.renvalix.ids+json";

}
