/*
 * Serializable part definition with name, description, critical and deleted flags, subject type
 * and modification time; only its part id is settable.
 */
package ie.renvalix.domainmodel.dmobjects.inspections;

import java.io.Serializable;

import org.joda.time.DateTime;

public interface InspectionPart extends Serializable {
    Boolean getCritical();

    String getDescription();

    Boolean getIsDeleted();

    DateTime getModifiedOn();

    String getName();

    Integer getSubjectTypeID();

    Integer getVehicleInspectionPartID();
    void setVehicleInspectionPartID(Integer partID);
}
