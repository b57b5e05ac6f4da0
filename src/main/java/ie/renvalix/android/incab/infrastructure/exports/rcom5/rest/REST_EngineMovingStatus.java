/*
 * Holds one engine and motion status snapshot as an EngineMovingStatus that Jackson can build from
 * JSON, that can be copied, and that Java serialization can write. The @JsonCreator constructor
 * maps each JSON property to the field of the same name, and the copy constructor copies every
 * field from another instance. setUnknownAndNotMoving overwrites a snapshot in place to a
 * not-moving state. The extra getters turn values into boxed or Joda types and return null where a
 * boxed value is absent or, for position, when GPSStatus is not 3.
 */
package ie.renvalix.android.incab.infrastructure.exports.rcom5.rest;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ie.renvalix.android.rcom5.dmobjects.EngineMovingStatus;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class REST_EngineMovingStatus implements Serializable, EngineMovingStatus {

    /**
     * Kept fixed so that serialized snapshots still read back after compatible field changes;
     * changing it makes older serialized data fail to load.
     */
    private static final long serialVersionUID = 357311205211277326L;

    public long generationNum;
    /**
     * Epoch milliseconds, as written by setUnknownAndNotMoving and read by getUTCTimestamp.
     */
    public long Timestamp;

    public int MovingStatus; // 1 if moving 0 if not 255(0xff) or unknown
    public int MovingSourceIsGPS;// 1 if the detection is based on GPS otherwise FMS if detection was base on FMS
    public float Odometer;// metres travelled from vehile ,if 0xffffffff is unknown
    public float FMSSpeed;// m/s, if 0xffffffff is unknown
    public float SpeedLimit;// m/s, if 0xffffffff is unknown
    public int OverSpeedStatus; //0 = not overspeed;1 = overspeed

    public int GPSStatus;// GPS Connection status : 0: no gps, 1  connected with soft enabled, 2 connected with hard enabled, 3 having 3d position
    public long GPSTimestamp;// GMT time seconds since 1970/1/1 reported by GPS
    public float GPSLatitude;// Lat reported by vehicle interface, 0xffffffff if unknown
    public float GPSLongitude;// Lon reported by vehicle interface, 0xffffffff if unknown
    public float GPSSpeed;// speed from GPS in m/s,0xffffffff if unknown
    public float GPSDirection;// direction of  the GPS, 0xffffffff if unknown

    /**
     * These four are boxed, so null can mean absent, unlike the primitive fields above, which
     * default to zero.
     */
    public Double EngineHrs;//Engine hours in hours
    public Integer EngineOn; //Engine on ie in RPM
    public Double TripOdo;// accumulated odometer since last tachograph card access in metres
    public Double TripEngineHrs;// accumulated engine hours since last tachograph card access in hours

    /**
     * Leaves every primitive at zero and the four boxed fields null.
     */
    public REST_EngineMovingStatus() {
    }

    /**
     * Jackson builds instances through this constructor, matching each JSON property name exactly
     * to a parameter.
     */
    @JsonCreator
    public REST_EngineMovingStatus(
            @JsonProperty("generationNum") long generationNum,
            @JsonProperty("Timestamp") long Timestamp,
            @JsonProperty("MovingStatus") int MovingStatus,
            @JsonProperty("MovingSourceIsGPS") int MovingSourceIsGPS,
            @JsonProperty("Odometer") float Odometer,
            @JsonProperty("FMSSpeed") float FMSSpeed,
            @JsonProperty("SpeedLimit") float SpeedLimit,
            @JsonProperty("OverSpeedStatus") int OverSpeedStatus,
            @JsonProperty("GPSStatus") int GPSStatus,
            @JsonProperty("GPSTimestamp") long GPSTimestamp,
            @JsonProperty("GPSLatitude") float GPSLatitude,
            @JsonProperty("GPSLongitude") float GPSLongitude,
            @JsonProperty("GPSSpeed") float GPSSpeed,
            @JsonProperty("GPSDirection") float GPSDirection,
            @JsonProperty("EngineHrs") Double EngineHrs,
            @JsonProperty("EngineOn") Integer EngineOn,
            @JsonProperty("TripOdo") Double TripOdo,
            @JsonProperty("TripEngineHrs") Double TripEngineHrs) {

        this.generationNum = generationNum;
        this.Timestamp = Timestamp;
        this.MovingStatus = MovingStatus;
        this.MovingSourceIsGPS = MovingSourceIsGPS;
        this.Odometer = Odometer;
        this.FMSSpeed = FMSSpeed;
        this.SpeedLimit = SpeedLimit;
        this.OverSpeedStatus = OverSpeedStatus;
        this.GPSStatus = GPSStatus;
        this.GPSTimestamp = GPSTimestamp;
        this.GPSLatitude = GPSLatitude;
        this.GPSLongitude = GPSLongitude;
        this.GPSSpeed = GPSSpeed;
        this.GPSDirection = GPSDirection;
        this.EngineHrs = EngineHrs;
        this.EngineOn = EngineOn;
        this.TripOdo = TripOdo;
        this.TripEngineHrs = TripEngineHrs;
    }

    /**
     * Copies every field; the boxed fields share references with the source, which is harmless
     * because Double and Integer are immutable. A null source throws NullPointerException.
     */
    public REST_EngineMovingStatus(REST_EngineMovingStatus emsItem) {
        this.generationNum = emsItem.generationNum;
        this.Timestamp = emsItem.Timestamp;
        this.MovingStatus = emsItem.MovingStatus;
        this.MovingSourceIsGPS = emsItem.MovingSourceIsGPS;
        this.Odometer = emsItem.Odometer;
        this.FMSSpeed = emsItem.FMSSpeed;
        this.SpeedLimit = emsItem.SpeedLimit;
        this.OverSpeedStatus = emsItem.OverSpeedStatus;
        this.GPSStatus = emsItem.GPSStatus;
        this.GPSTimestamp = emsItem.GPSTimestamp;
        this.GPSLatitude = emsItem.GPSLatitude;
        this.GPSLongitude = emsItem.GPSLongitude;
        this.GPSSpeed = emsItem.GPSSpeed;
        this.GPSDirection = emsItem.GPSDirection;
        this.EngineHrs = emsItem.EngineHrs;
        this.EngineOn = emsItem.EngineOn;
        this.TripOdo = emsItem.TripOdo;
        this.TripEngineHrs = emsItem.TripEngineHrs;
    }

    /**
     * Resets in place. Timestamp becomes the current UTC time in milliseconds, the moving and
     * overspeed statuses become -1, FMS speed and GPS status drop to 0, and the GPS source flag
     * clears. Odometer, EngineHrs, SpeedLimit and the GPS position, speed and direction values are
     * left as they were. With FMSSpeed 0, BroadcastEngineMovingStatus.isVehicleMoving then returns
     * false, and with GPSStatus 0, getLatitude and getLongitude return null.
     */
    public void setUnknownAndNotMoving() {
        Timestamp = DateTime.now(DateTimeZone.UTC).getMillis();
        MovingStatus = -1;
        FMSSpeed = 0;
        GPSStatus = 0;
        OverSpeedStatus = -1;
        MovingSourceIsGPS = 0;
        // The null checks keep an absent counter absent rather than inventing a zero reading:
        // EngineOn 1500 becomes 0, while a null TripOdo stays null.
        EngineOn = (EngineOn == null) ? null : 0;
        TripOdo = (TripOdo == null) ? null : 0.0;
        TripEngineHrs = (TripEngineHrs == null) ? null : 0.0;
    }

    @Override
    public long getGenerationNum() {
        return generationNum;
    }

    @Override
    public long getTimestamp() {
        return Timestamp;
    }
    /**
     * Builds a new DateTime on each call, reading Timestamp as epoch milliseconds in UTC.
     */
    public DateTime getUTCTimestamp() {
        return new DateTime(Timestamp, DateTimeZone.UTC);
    }

    @Override
    public int getMovingStatus() {
        return MovingStatus;
    }

    @Override
    public int getMovingSourceIsGPS() {
        return MovingSourceIsGPS;
    }

    @Override
    public float getOdometer() {
        return Odometer;
    }
    /**
     * Widens the float to a boxed Double, which is never null; float precision carries over, so
     * 0.1f reads as about 0.10000000149.
     */
    public Double getOdometerAsDouble() {return Double.valueOf(Odometer); }

    @Override
    public Double getEngineHrs() {
        return EngineHrs;
    }

    @Override
    public Integer getEngineOn() {
        return EngineOn;
    }
    /**
     * Tri-state: null when EngineOn is absent, true for any positive value such as 800, and false
     * for 0 or below.
     */
    public Boolean isEngineOn() {return EngineOn == null ? null : EngineOn > 0; }

    @Override
    public Double getTripOdo() {
        return TripOdo;
    }

    @Override
    public Double getTripEngineHrs() {
        return TripEngineHrs;
    }

    @Override
    public float getFMSSpeed() {
        return FMSSpeed;
    }

    @Override
    public float getSpeedLimit() {
        return SpeedLimit;
    }

    @Override
    public int getOverSpeedStatus() {
        return OverSpeedStatus;
    }

    @Override
    public int getGPSStatus() {
        return GPSStatus;
    }

    @Override
    public long getGPSTimestamp() {
        return GPSTimestamp;
    }

    @Override
    public float getGPSLatitude() {
        return GPSLatitude;
    }
    /**
     * Gives a latitude only when GPSStatus is 3, the 3D-position state, and null otherwise, so
     * callers cannot mistake a stale or unknown float for a fix.
     */
    public Double getLatitude() {
        return GPSStatus == 3 ? Double.valueOf(GPSLatitude) : null;
    }

    @Override
    public float getGPSLongitude() {
        return GPSLongitude;
    }
    /**
     * Uses the same GPSStatus == 3 gate as getLatitude, so the two are either both present or both
     * null.
     */
    public Double getLongitude() {
        return GPSStatus == 3 ? Double.valueOf(GPSLongitude) :null;
    }

    @Override
    public float getGPSSpeed() {
        return GPSSpeed;
    }

    @Override
    public float getGPSDirection() {
        return GPSDirection;
    }


}
