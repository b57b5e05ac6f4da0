/*
 * Read-only values for changing a driver's log event. The driver id is required, while time,
 * position, odometer, comment and both duty state ids are objects that can be null.
 */
package ie.renvalix.android.rcom5.dmobjects;

import org.joda.time.DateTime;

public interface EldEventChangeRequest {

    public int getDriverID();
    public DateTime getTimestamp();
    public Double getLatitude();
    public Double getLongitude();
    public String getLocationDescription();
    public Double getOdometer();
    public String getComment();

    public Integer getCustomDutyStateId();
    public Integer getDutyStateId();
}
