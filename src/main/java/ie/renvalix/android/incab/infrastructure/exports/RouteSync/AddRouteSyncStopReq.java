/*
 * Request that adds a stop: a name plus an ordered list of RouteSyncLocation points, with
 * AddRouteSyncStopResp given to the base constructor as its reply type. It is Parcelable.
 * writeToParcel emits the name then the list, the Parcel constructor reads them back in that same
 * order, and CREATOR ties the two together.
 */
package ie.renvalix.android.incab.infrastructure.exports.RouteSync;

import android.os.Parcel;
import android.os.Parcelable;

import ie.renvalix.android.core.incabservice.InCabReq;

import java.util.ArrayList;
import java.util.List;

public class AddRouteSyncStopReq extends InCabReq implements Parcelable {

    public String StopName;
    public List<RouteSyncLocation> Route;

    /**
     * The caller's list is kept by reference, not copied, so later changes to it show up in this
     * request.
     */
    public AddRouteSyncStopReq(String stopName, List<RouteSyncLocation> route) {
        super(AddRouteSyncStopResp.class);
        StopName = stopName;
        Route = route;
    }

    public AddRouteSyncStopReq(Parcel p) {
        super(AddRouteSyncStopResp.class);
        // Must read in exactly the order writeToParcel writes: the string first, then the list.
        StopName = p.readString();
        Route = new ArrayList<>();
        // The RouteSyncLocation class loader lets readList rebuild the Parcelable elements; a
        // fresh ArrayList is filled, so the field is never left null here.
        p.readList(Route, RouteSyncLocation.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(StopName);
        dest.writeList(Route);
    }

    public static Parcelable.Creator<AddRouteSyncStopReq> CREATOR = new Creator<AddRouteSyncStopReq>() {
        @Override
        public AddRouteSyncStopReq createFromParcel(Parcel source) {
            return new AddRouteSyncStopReq(source);
        }

        @Override
        public AddRouteSyncStopReq[] newArray(int size) {
            return new AddRouteSyncStopReq[size];
        }
    };
}
