/*
 * Describes engine and motion status read from JSON under PascalCase keys, plus one lower-case
 * key, generationNum. Most readings are primitive floats or ints and always carry a value.
 */
package ie.renvalix.android.rcom5.dmobjects;

import com.fasterxml.jackson.annotation.JsonProperty;

public interface EngineMovingStatus {
    @JsonProperty("generationNum")
    long getGenerationNum();
    /**
     * EngineOn is boxed, unlike the other int flags, so it can be null.
     */
    @JsonProperty("EngineOn")
    Integer getEngineOn();
    @JsonProperty("OverSpeedStatus")
    int getOverSpeedStatus();
    @JsonProperty("GPSSpeed")
    float getGPSSpeed();
    @JsonProperty("GPSDirection")
    float getGPSDirection();
    /**
     * Trip odometer and both engine hour values are boxed Doubles, while the total odometer is a
     * primitive float.
     */
    @JsonProperty("TripOdo")
    Double getTripOdo();
    @JsonProperty("Odometer")
    float getOdometer();
    @JsonProperty("FMSSpeed")
    float getFMSSpeed();
    @JsonProperty("MovingSourceIsGPS")
    int getMovingSourceIsGPS();
    @JsonProperty("GPSLongitude")
    float getGPSLongitude();
    @JsonProperty("GPSStatus")
    int getGPSStatus();
    @JsonProperty("EngineHrs")
    Double getEngineHrs();
    @JsonProperty("TripEngineHrs")
    Double getTripEngineHrs();
    @JsonProperty("Timestamp")
    long getTimestamp();
    @JsonProperty("GPSTimestamp")
    long getGPSTimestamp();
    @JsonProperty("GPSLatitude")
    float getGPSLatitude();
    @JsonProperty("MovingStatus")
    int getMovingStatus();
    @JsonProperty("SpeedLimit")
    float getSpeedLimit();
}
