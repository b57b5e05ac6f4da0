/*
 * Wraps a Joda DateTime, possibly null, so it can travel in a Parcel as its epoch milliseconds
 * followed by its zone ID. A null value is written as a single null entry, and the reading
 * constructor stops after that entry, so writes and reads stay aligned.
 */
package ie.renvalix.android.core.database;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ParcelableDateTime implements Parcelable {

    public static Parcelable.Creator<ParcelableDateTime> CREATOR = new Parcelable.Creator<ParcelableDateTime>() {

        public ParcelableDateTime createFromParcel(Parcel in) {
            return new ParcelableDateTime(in);
        }

        public ParcelableDateTime[] newArray(int size) {
            return new ParcelableDateTime[size];
        }
    };

    private final DateTime value;

    public ParcelableDateTime(DateTime value) {
        this.value = value;
    }

    private ParcelableDateTime(Parcel in) {
        // The read order must match writeToParcel: millis first, then the zone ID.
        Long millis = (Long)in.readValue(null);
        if (millis!=null) {
            DateTime temp = new DateTime(millis);
            try {
                String zone = (String) in.readValue(null);
                // An unknown zone ID makes forID throw IllegalArgumentException; it is caught, and
                // the value keeps the default zone that new DateTime(millis) used.
                temp = temp.withZone(DateTimeZone.forID(zone));
            } catch (IllegalArgumentException e) {}
            value = temp;
        }
        else {
            value = null;
        }
    }

    public DateTime getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (value==null) {
            out.writeValue(null);
        }
        else {
            out.writeValue(this.value.getMillis());
            out.writeValue(this.value.getZone().getID());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParcelableDateTime other = (ParcelableDateTime) o;
        // Joda's DateTime.equals also compares chronology, including zone, so the same instant in
        // two zones is not equal here.
        return value != null ? value.equals(other.value) : other.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

}
