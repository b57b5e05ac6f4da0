/*
 * A point with latitude, longitude and an IsStop flag, usable both as Parcelable and as
 * Serializable. In a Parcel it is written as two doubles and an int, and read back in the same
 * order.
 */
package ie.renvalix.android.incab.infrastructure.exports.RouteSync;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RouteSyncLocation implements Parcelable, Serializable {

    public double Longitude;
    public double Latitude;
    public boolean IsStop;

    /**
     * Arguments come latitude first, then longitude, even though the fields are declared the other
     * way round.
     */
    public RouteSyncLocation(double latitude, double longitude, boolean isStop) {
        Longitude = longitude;
        Latitude = latitude;
        IsStop = isStop;
    }

    public RouteSyncLocation(Parcel source) {
        Latitude = source.readDouble();
        Longitude = source.readDouble();
        // The flag is stored as an int, so 1 becomes true and any other value, such as 0 or 2,
        // becomes false.
        IsStop = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Latitude goes before longitude here, matching the read order in the Parcel constructor;
        // swapping only one side would swap the coordinates.
        dest.writeDouble(Latitude);
        dest.writeDouble(Longitude);
        dest.writeInt(IsStop ? 1 : 0);
    }

    public static Parcelable.Creator<RouteSyncLocation> CREATOR = new Creator<RouteSyncLocation>() {
        @Override
        public RouteSyncLocation createFromParcel(Parcel source) {
            return new RouteSyncLocation(source);
        }

        @Override
        public RouteSyncLocation[] newArray(int size) {
            return new RouteSyncLocation[size];
        }
    };
}
