/*
 * Supplies a new vehicle's name, type, tags and provisional flag; the flag is a primitive and is
 * never null.
 */
package ie.renvalix.domainmodel.dmobjects.managables.requests;

import ie.renvalix.domainmodel.dmobjects.managables.VehicleType;

import java.util.List;

public interface CreateVehicleRequest {

    String getName();

    VehicleType getType();

    boolean isProvisional();

    List<String> getTaggings();

}
