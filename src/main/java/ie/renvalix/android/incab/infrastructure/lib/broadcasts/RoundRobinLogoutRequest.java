/*
 * An ordered in-cab broadcast with a Boolean result that asks for a driver logout. It carries
 * whether the driver is the main one, plus the driver's id and name. All three fields are final
 * and are set either by the public constructor or from a Parcel, using the same field order that
 * writeToParcel uses.
 */
package ie.renvalix.android.incab.infrastructure.lib.broadcasts;

import android.os.Parcel;
import android.os.Parcelable;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class RoundRobinLogoutRequest extends InCabBroadcast.Ordered<Boolean> implements Parcelable {
    private final boolean isMainDriver;
    private final Integer driverId;
    private final String driverName;

    public RoundRobinLogoutRequest(boolean isMainDriver, Integer driverId, String driverName) {
        super();

        this.isMainDriver = isMainDriver;
        this.driverId = driverId;
        this.driverName = driverName;
    }

    private RoundRobinLogoutRequest(Parcel in) {
        super();

        // writeToParcel stores the flag as 1 or 0, so any value above zero reads back as true.
        this.isMainDriver = (in.readInt() > 0);
        // writeValue and readValue keep a null driver id as null instead of failing on unboxing.
        this.driverId = (Integer) in.readValue(null);
        this.driverName = in.readString();
    }

    /** Implementation of Parcelable. **/
    public static final Parcelable.Creator<RoundRobinLogoutRequest> CREATOR = new Parcelable.Creator<RoundRobinLogoutRequest>() {
        public RoundRobinLogoutRequest createFromParcel(Parcel in) {return new RoundRobinLogoutRequest(in);}
        public RoundRobinLogoutRequest[] newArray(int size) {return new RoundRobinLogoutRequest[size];}
    };
    public int describeContents() { return 0; }
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isMainDriver ? 1 : 0);
        dest.writeValue(this.driverId);
        dest.writeString(this.driverName);
    }

    public boolean isMainDriver() {
        return isMainDriver;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }
}
