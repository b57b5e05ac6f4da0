/*
 * Holds one telemetry record (an optional integer id, an event time and a data string) and lets it
 * travel between Android components as a Parcel or through Java serialization. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so the two must
 * change together.
 */
package ie.renvalix.android.incab.infrastructure.exports.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.joda.time.DateTime;

public class TelemetryEvent implements Parcelable, Serializable {

    private Integer telemetryEventsId;

    private DateTime eventTime;

    private String telemetryData;


    public TelemetryEvent(DateTime eventTime, String telemetryData){
        this.eventTime = eventTime;
        this.telemetryData = telemetryData;
    }

    /**
     * Differs from the two-argument form only by setting the id, which that form leaves null.
     */
    public TelemetryEvent(Integer telemetryEventsId, DateTime eventTime, String telemetryData){
        this.telemetryEventsId = telemetryEventsId;
        this.eventTime = eventTime;
        this.telemetryData = telemetryData;
    }

    public TelemetryEvent(Parcel in) {
        // Integer is a core class, so no class loader is needed here; a null id written by
        // writeValue reads back as null.
        this.telemetryEventsId = (Integer) in.readValue(null);
        // DateTime is not Parcelable, so writeValue stores it as a Serializable; the Joda class
        // loader lets readValue find the class again.
        this.eventTime = (DateTime) in.readValue(DateTime.class.getClassLoader());
        this.telemetryData = in.readString();
    }


    /** Implementation of Parcelable. **/
    public static final Parcelable.Creator<TelemetryEvent> CREATOR = new Parcelable.Creator<TelemetryEvent>() {
        public TelemetryEvent createFromParcel(Parcel in) {return new TelemetryEvent(in);}
        public TelemetryEvent[] newArray(int size) {return new TelemetryEvent[size];}
    };
    public int describeContents() { return 0; }
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.telemetryEventsId);
        dest.writeValue(this.eventTime);
        dest.writeString(this.telemetryData);
    }

    public Integer getTelemetryEventsId() {
        return telemetryEventsId;
    }

    public DateTime getEventTime() {
        return eventTime;
    }

    public String getTelemetryData() {
        return telemetryData;
    }
}
