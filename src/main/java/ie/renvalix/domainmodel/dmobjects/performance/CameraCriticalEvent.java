/*
 * Holds a camera critical event read from JSON, converting its numeric timestamp to a UTC
 * DateTime.
 */
package ie.renvalix.domainmodel.dmobjects.performance;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@lombok.Data
@lombok.NoArgsConstructor
public class CameraCriticalEvent {

    String eventType;
    Long generationNumber;
    Integer rcomDeviceId;
    DateTime timestamp;
    Float gpsLatitude;
    Float gpsLongitude;
    /**
     * The creator never sets this, so it stays null unless its setter is used.
     */
    String fileName;
    String status;

    /**
     * JSON rcomDeviceID fills rcomDeviceId and criticalEventType fills eventType; the other
     * property names match their fields.
     */
    @JsonCreator
    public CameraCriticalEvent(
            @JsonProperty("rcomDeviceID") Integer rcomDeviceId,
            @JsonProperty("generationNumber") Long generationNumber,
            @JsonProperty("timestamp") Long timestamp,
            @JsonProperty("gpsLatitude") Float gpsLatitude,
            @JsonProperty("gpsLongitude") Float gpsLongitude,
            @JsonProperty("criticalEventType") String eventType,
            @JsonProperty("status") String status
    ){
        this.rcomDeviceId = rcomDeviceId;
        this.generationNumber = generationNumber;
        // A Long argument selects Joda's Object constructor, which reads epoch milliseconds and
        // uses the current time when the value is null.
        this.timestamp = new DateTime(timestamp, DateTimeZone.UTC);
        this.eventType = eventType;
        this.gpsLatitude = gpsLatitude;
        this.gpsLongitude = gpsLongitude;
        this.status = status;
    }
}
