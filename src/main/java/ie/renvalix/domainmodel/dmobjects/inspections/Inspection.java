/*
 * Full inspection contract that redeclares every InspectionData getter and adds only the list of
 * inspection items, so holders of an Inspection get the header fields and the per-part results
 * together.
 */
package ie.renvalix.domainmodel.dmobjects.inspections;

import java.util.List;

import org.joda.time.DateTime;

public interface Inspection extends InspectionData{
    Integer getDriverId();

    String getDriverName();

    Integer getDutyStateId();

    Boolean getEquipmentIsSafe();

    String getId();

    List<? extends InspectionItem> getInspectionItems();

    Integer getInspectionTypeId();

    String getSessionID();

    DateTime getTimeStamp();

    Integer getVehicleId();

    String getVehicleName();
}
