/*
 * A dataless InCabBroadcast event that also implements Parcelable. writeToParcel writes nothing
 * and the Parcel constructor reads nothing, so a parceled instance carries only its type, and
 * CREATOR rebuilds it from an empty read.
 */
package ie.renvalix.android.incab.infrastructure.exports.rcom5;

import android.os.Parcel;
import android.os.Parcelable;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastEMSStoppedCheck extends InCabBroadcast implements Parcelable {
    public BroadcastEMSStoppedCheck() {
        super();
    }

    protected BroadcastEMSStoppedCheck(Parcel in) {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; any field added later must be written here and read in the same order in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<BroadcastEMSStoppedCheck> CREATOR = new Creator<BroadcastEMSStoppedCheck>() {
        @Override
        public BroadcastEMSStoppedCheck createFromParcel(Parcel in) {
            return new BroadcastEMSStoppedCheck(in);
        }

        @Override
        public BroadcastEMSStoppedCheck[] newArray(int size) {
            return new BroadcastEMSStoppedCheck[size];
        }
    };
}
