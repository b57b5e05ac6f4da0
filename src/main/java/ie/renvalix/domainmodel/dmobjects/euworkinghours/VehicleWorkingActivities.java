/*
 * Extends WorkingActivity with an end time, numeric state type ID, driver ID, live-data and
 * card-present flags, and a slot number.
 */
package ie.renvalix.domainmodel.dmobjects.euworkinghours;

import org.joda.time.DateTime;

public interface VehicleWorkingActivities extends WorkingActivity {

    public DateTime getEndTime();

    public Integer getWorkingStateTypeId();

    public Integer getDriverID();

    public Boolean getLiveData();

    public Boolean getCardPresent();

    public Integer getSlot();
}
