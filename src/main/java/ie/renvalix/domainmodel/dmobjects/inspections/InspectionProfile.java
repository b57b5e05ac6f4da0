/*
 * Serializable inspection profile with a name, id, deleted flag, part ids, critical part ids and
 * default vehicle type ids.
 */
package ie.renvalix.domainmodel.dmobjects.inspections;

import java.io.Serializable;
import java.util.List;

public interface InspectionProfile extends Serializable {
    List<Integer> getCriticalPartIDs();

    List<Integer> getDefaultVehicleTypeIDs();

    Integer getID();

    List<Integer> getInspectionPartIDs();

    Boolean getIsDeleted();

    String getName();
}
