/*
 * Contract for ELD event export input: comments, email, vehicle id, position, and current engine
 * hour and distance totals.
 */
package ie.renvalix.domainmodel.dmobjects.hos.requests;

public interface ELDEventExportRequest {
    String getComments();
    double getCurrentTotalEngineHours();
    double getCurrentTotalVehicleDistance();
    String getEmail();
    double getLatitude();
    double getLongitude();
    int getVehicleId();
}
