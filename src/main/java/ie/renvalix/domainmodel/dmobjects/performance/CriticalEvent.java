/*
 * Lombok data holder for one recorded vehicle event: type, time, position, vehicle, driver and
 * video link, with a builder and generated accessors.
 */
package ie.renvalix.domainmodel.dmobjects.performance;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.joda.time.DateTime;

/**
 * Boxed fields default to null; toBuilder() copies an instance so single fields can be changed.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class CriticalEvent {
    private String EventType;
    private Integer EventID;
    private DateTime EventTime;
    private String Mp4Url;
    private Integer NeedsUrlLookup;
    private Integer VehicleID;
    private String VehicleName;
    private Integer DriverID;
    private String DriverName;
    private String Address;
    private String CountryISO;
    private Double Latitude;
    private Double Longitude;
    private Integer VehicleTypeID;
    private Double Speed;
    private String Tags;
}
