/*
 * Describes a drive status event for JSON mapping. Primitive fields such as timestamp and odometer
 * always carry a number. The boxed ones, including trip odometer, coordinates, driver id and
 * engine hours, can be null.
 */
package ie.renvalix.android.rcom5.dmobjects;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

public interface DriveStatus {
    @JsonProperty("generationNum")
    long getGenerationNum();
    @JsonProperty("timestamp")
    long getTimestamp();
    @JsonProperty("rcomDeviceID")
    int  getRCOMDeviceID();
    @JsonProperty("eventType")
    Status getEventType();
    @JsonProperty("odometer")
    float getOdometer();
    @JsonProperty("tripOdometer")
    Double getTripOdometer();
    @JsonProperty("gpsLatitude")
    Float getGPSLatitude();
    @JsonProperty("gpsLongitude")
    Float getGPSLongitude();
    @JsonProperty("eventLocationDescription")
    String getEventLocationDescription();
    /**
     * This is kept apart from timestamp, so the two times can differ for the same event.
     */
    @JsonProperty("nonRoundedTimestamp")
    long getNonRoundedTimestamp();
    @JsonProperty("eventReason")
    String getEventReason();
    @JsonProperty("eventComment")
    String getEventComment();
    @JsonProperty("assignedDriverID")
    Integer getAssignedDriverID();
    @JsonProperty("engineHours")
    Double getEngineHours();
    @JsonProperty("tripEngineHours")
    Double getTripEngineHours();

    /**
     * The duty or drive state named by eventType. It is written as its constant name.
     */
    public static enum Status {
        DRIVE,
        NOT_DRIVE,
        ON_DUTY,
        PERSONAL_CONVEYANCE,
        PERSONAL_CONVEYANCE_DRIVE,
        PERSONAL_CONVEYANCE_DRIVE_NOT_MOVING,
        DRIVE_NOT_MOVING,
        YARD_MOVEMENT,
        YARD_MOVEMENT_DRIVE,
        YARD_MOVEMENT_DRIVE_NOT_MOVING,
        ;
        @JsonCreator
        public static Status forValue(String value) {
            // Case is ignored, so "drive" gives DRIVE. Any unmatched text, including null, falls
            // back to NOT_DRIVE instead of failing, so an unknown state reads as not driving.
            for (Status statusType: values()) {
                if (statusType.name().equalsIgnoreCase(value)) {
                    return statusType;
                }
            }
            return NOT_DRIVE;
        }

        @JsonValue
        public String toValue() {
            return name();
        }
    }
}
