/*
 * Read-only driver activity record: vehicle ID and name, numeric state type ID, end time and a
 * live-data flag.
 */
package ie.renvalix.domainmodel.dmobjects.euworkinghours;

import org.joda.time.DateTime;

public interface DriverWorkingActivities {

    public Integer getVehicleID();

    public Integer getWorkingStateTypeId();

    public String getVehicleName();

    public DateTime getEndTime();

    public Boolean getLiveData();
}
