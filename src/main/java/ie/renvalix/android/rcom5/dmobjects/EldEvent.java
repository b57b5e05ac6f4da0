/*
 * Describes a driver log event. Each annotated property has a JsonSetter and JsonGetter under the
 * same key, so reading and writing use the same JSON name. Unannotated accessors take Jackson's
 * default bean names.
 */
package ie.renvalix.android.rcom5.dmobjects;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.UUID;

import org.joda.time.DateTime;

public interface EldEvent {
    /**
     * The JSON key differs in case from the Java name: "eventID" feeds setEventId and is written
     * back by getEventId.
     */
    @JsonSetter("eventID")
    void setEventId(UUID eventId);
    @JsonGetter("eventID")
    UUID getEventId();
    @JsonSetter("timeStamp")
    void setTimestamp(DateTime timeStamp);
    @JsonGetter("timeStamp")
    DateTime getTimestamp();
    @JsonSetter("rcomDeviceID")
    void setRcomDeviceId(int rcomDeviceId);
    @JsonGetter("rcomDeviceID")
    int getRcomDeviceId();
    @JsonSetter("incabDeviceID")
    void setIncabDeviceId(String incabDeviceId);
    @JsonGetter("incabDeviceID")
    String getIncabDeviceId();
    @JsonSetter("carrierID")
    void setCarrierId(UUID carrierId);
    @JsonGetter("carrierID")
    UUID getCarrierId();
    @JsonSetter("driverID")
    void setDriverId(Integer driverId);
    @JsonGetter("driverID")
    Integer getDriverId();
    @JsonSetter("coDriverID")
    void setCoDriverId(Integer coDriverId);
    @JsonGetter("coDriverID")
    Integer getCoDriverId();
    /**
     * With no annotation, Jackson derives the name from the accessor, so this pair maps to
     * "eventType". The same rule gives "recordStatus" and "eventCode" below.
     */
    void setEventType(int eventType);
    int getEventType();

    void setRecordStatus(int recordStatus);
    int getRecordStatus();
    void setEventCode(int eventCode);
    int getEventCode();
    @JsonSetter("driversLocationDescription")
    void setLocationDescription(String driversLocationDescription);
    @JsonGetter("driversLocationDescription")
    String getLocationDescription();
    /**
     * These unannotated coordinates map to "latitude" and "longitude". They are boxed, so they can
     * be null.
     */
    void setLatitude(Double latitude);
    Double getLatitude();
    void setLongitude(Double longitude);
    Double getLongitude();
    /**
     * The key states the unit: the offset from UTC is in minutes, so UTC-5 would be -300.
     */
    @JsonSetter("timeZoneOffsetFromUtcMinutes")
    void setTimezoneOffset(Integer timeZoneOffsetFromUtcMinutes);
    @JsonGetter("timeZoneOffsetFromUtcMinutes")
    Integer getTimezoneOffset();
    /**
     * The ELD sequence number is carried under "sequenceIDNumber", not under a name built from the
     * accessor.
     */
    @JsonSetter("sequenceIDNumber")
    void setEldSequenceNumber(Integer sequenceIDNumber);
    @JsonGetter("sequenceIDNumber")
    Integer getEldSequenceNumber();
    @JsonSetter("generationNumber")
    void setRcomGenerationNumber(Integer generationNumber);
    @JsonGetter("generationNumber")
    Integer getRcomGenerationNumber();
    /**
     * Trip odometer and trip engine hours are exchanged as "accumulatedVehicleDistance" and
     * "elapsedEngineHours". A JSON field named tripOdometer would not bind here.
     */
    @JsonSetter("accumulatedVehicleDistance")
    void setTripOdometer(Double accumulatedVehicleDistance);
    @JsonGetter("accumulatedVehicleDistance")
    Double getTripOdometer();
    @JsonSetter("elapsedEngineHours")
    void setTripEngineHours(Double elapsedEngineHours);
    @JsonGetter("elapsedEngineHours")
    Double getTripEngineHours();
    @JsonGetter("totalVehicleDistance")
    void setTotalOdometerKm(Double totalVehicleDistance);
    @JsonGetter("totalVehicleDistance")
    Double getTotalOdometerKm();
    /**
     * Unlike most fields here, this flag is a primitive boolean, so it always holds true or false.
     */
    @JsonSetter("dataDiagnosticEventIndicatorStatus")
    void setDataDiagnosticIndicatorStatus(boolean dataDiagnosticEventIndicatorStatus);
    @JsonGetter("dataDiagnosticEventIndicatorStatus")
    boolean getDataDiagnosticIndicatorStatus();
    @JsonSetter("insertionTimeStamp")
    void setInsertionTime(DateTime insertionTimeStamp);
    @JsonGetter("insertionTimeStamp")
    DateTime getInsertionTime();

    /**
     * Every accessor from here down is unannotated, so Jackson's default naming applies. For
     * example, getBt500GenerationNumber maps to "bt500GenerationNumber" and
     * getOmitVehicleMilesAndEngineHours to "omitVehicleMilesAndEngineHours".
     */
    void setBt500GenerationNumber(Integer bt500GenerationNumber);
    Integer getBt500GenerationNumber();

    void setCreatedOn(DateTime createdOn);
    DateTime getCreatedOn();

    void setEventCodeDescription(String eventCodeDescription);
    String getEventCodeDescription();

    /**
     * Boolean properties use get rather than is prefixes, and Jackson accepts get on a boolean to
     * derive the name.
     */
    boolean getOmitVehicleMilesAndEngineHours();
    void setOmitVehicleMilesAndEngineHours(boolean omitVehicleMilesAndEngineHours);

    int getRecordOrigin();
    void setRecordOrigin(int recordOrigin);

    String getPowerUnitNumber();
    void setPowerUnitNumber(String powerUnitNumber);

    boolean getMalfunctionIndicatorStatus();
    void setMalfunctionIndicatorStatus(boolean malfunctionIndicatorStatus);

    String getMalfunctionDiagnosticCode();
    void setMalfunctionDiagnosticCode(String malfunctionDiagnosticCode);

    String getShippingDocNumber();
    void setShippingDocNumber(String shippingDocNumber);

    boolean getReducedPrecision();
    void setReducedPrecision(boolean reducedPrecision);

    Double getTotalEngineHours();
    void setTotalEngineHours(Double totalEngineHours);

    String getEventDataCheckValue();
    void setEventDataCheckValue(String eventDataCheckValue);

    String getComment();
    void setComment(String comment);

    String getCmvNumber();
    void setCmvNumber(String cmvNumber);

    String getTrailerNumber();
    void setTrailerNumber(String trailerNumber);

    Integer getDistanceSinceLastValidCoordinates();
    void setDistanceSinceLastValidCoordinates(Integer distanceSinceLastValidCoordinates);
}
