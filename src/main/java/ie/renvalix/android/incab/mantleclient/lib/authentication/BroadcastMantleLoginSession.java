/*
 * Carries a MantleSession inside a broadcast and lets it travel as a Parcelable. The parcel holds
 * just that one session, written and read back in the same slot.
 */
package ie.renvalix.android.incab.mantleclient.lib.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSession;

/**
 * Local session created
 */
public class BroadcastMantleLoginSession extends InCabBroadcast implements Parcelable{
    //TODO Handle session properly from intents, use bundles instead?
    MantleSession session;

    public BroadcastMantleLoginSession(MantleSession session) {
        this.session = session;
    }

    protected BroadcastMantleLoginSession(Parcel in) {
        // The MantleSession class loader is passed so the parcel can rebuild the session's type. A
        // session written as null reads back as null.
        session = in.readParcelable(MantleSession.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(session, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this Creator to rebuild instances through the protected Parcel constructor, and
     * to size arrays of them.
     */
    public static final Creator<BroadcastMantleLoginSession> CREATOR = new Creator<BroadcastMantleLoginSession>() {
        @Override
        public BroadcastMantleLoginSession createFromParcel(Parcel in) {
            return new BroadcastMantleLoginSession(in);
        }

        @Override
        public BroadcastMantleLoginSession[] newArray(int size) {
            return new BroadcastMantleLoginSession[size];
        }
    };
}
