/*
 * A span of one drive status between start and end readings. The start time, device id and start
 * generation number are primitives, while end time, end generation number and every odometer,
 * engine-hour, position and location value are objects that can be null.
 */
package ie.renvalix.android.rcom5.dmobjects;

public interface HoSDriveStatusSpan {
    public long getStartTime();
    public Long getEndTime();
    public Long getNonRoundedStartTimestamp();
    public Long getNonRoundedEndTimestamp();
    /**
     * The span's state uses the same DriveStatus.Status constants as drive status events.
     */
    public DriveStatus.Status getStatusType();
    public Double getStartTripOdometer();
    public Double getEndTripOdometer();
    public Double getStartEngineHours();
    public Double getEndEngineHours();
    public Double getStartTripEngineHours();
    public Double getEndTripEngineHours();
    public Double getStartOdometer();
    public Double getEndOdometer();
    public Double getStartLat();
    public Double getStartLon();
    public Double getEndLat();
    public Double getEndLon();
    public String getStartLocation();
    public String getEndLocation();
    public Integer getDriverId();
    public int getRcomDeviceId();
    public long getStartBt500GenNumber();
    public Long getEndBt500GenNumber();
}
