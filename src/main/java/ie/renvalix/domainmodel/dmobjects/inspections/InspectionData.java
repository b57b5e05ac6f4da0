/*
 * Header fields of an inspection without its items: driver, vehicle, duty state, inspection type,
 * session, timestamp and safety flag.
 */
package ie.renvalix.domainmodel.dmobjects.inspections;

import org.joda.time.DateTime;

public interface InspectionData {
   Integer getDriverId();

   String getDriverName();

   Integer getDutyStateId();

   Boolean getEquipmentIsSafe();

   String getId();

   Integer getInspectionTypeId();

   String getSessionID();

   DateTime getTimeStamp();

   Integer getVehicleId();

   String getVehicleName();
}
