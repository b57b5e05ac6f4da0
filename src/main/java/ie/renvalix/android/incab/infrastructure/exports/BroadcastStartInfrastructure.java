/*
 * Broadcast type that is also Parcelable while carrying no data, so it can travel in a Parcel as
 * an empty payload. Its Creator rebuilds an instance from the Parcel, and writing and reading both
 * touch nothing.
 */
package ie.renvalix.android.incab.infrastructure.exports;

import android.os.Parcel;
import android.os.Parcelable;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastStartInfrastructure extends InCabBroadcast implements Parcelable {

    public BroadcastStartInfrastructure() {

    }

    /**
     * Reads nothing because writeToParcel writes nothing; if fields are added, both sides must
     * change together and in the same order.
     */
    private BroadcastStartInfrastructure(Parcel in) {

    }

    public static final Creator<BroadcastStartInfrastructure> CREATOR = new Creator<BroadcastStartInfrastructure>() {
        @Override
        public BroadcastStartInfrastructure createFromParcel(Parcel in) {
            return new BroadcastStartInfrastructure(in);
        }

        @Override
        public BroadcastStartInfrastructure[] newArray(int size) {
            return new BroadcastStartInfrastructure[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcelled form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }


}
