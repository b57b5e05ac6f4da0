/*
 * Broadcasts the end of a local session. It carries that MantleSession plus a flag saying whether
 * activities should be finished, and both travel through a Parcel in a fixed order.
 */
package ie.renvalix.android.incab.mantleclient.lib.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSession;

/**
 * Local Session destroyed
 */
public class BroadcastMantleLogoutSession extends InCabBroadcast implements Parcelable{

    MantleSession session;

    /**
     * Set to true when the one-argument constructor is used, so callers must choose the
     * two-argument form to keep activities open.
     */
    private boolean finishActivities;

    public BroadcastMantleLogoutSession(MantleSession session){
        this.session = session;
        this.finishActivities = true;
    }

    public BroadcastMantleLogoutSession(MantleSession session, boolean finishActivities){
        this.session = session;
        this.finishActivities = finishActivities;
    }


    /**
     * Reads exactly what writeToParcel writes: the session, then finishActivities.
     */
    protected BroadcastMantleLogoutSession(Parcel in) {
        session = in.readParcelable(MantleSession.class.getClassLoader());
        // The flag travels as a byte. Any nonzero value reads as true, matching the 1 or 0 that
        // writeToParcel stores.
        finishActivities = in.readByte() != 0;
    }

    public static final Creator<BroadcastMantleLogoutSession> CREATOR = new Creator<BroadcastMantleLogoutSession>() {
        @Override
        public BroadcastMantleLogoutSession createFromParcel(Parcel in) {
            return new BroadcastMantleLogoutSession(in);
        }

        @Override
        public BroadcastMantleLogoutSession[] newArray(int size) {
            return new BroadcastMantleLogoutSession[size];
        }
    };

    // TODO determine if needed
    public MantleSession getSession(){
        return session;
    }

    // TODO determine if needed
    public boolean getFinishActivities(){
        return finishActivities;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: session first, then the flag byte. Swapping
        // them would make each read pick up the wrong data.
        dest.writeParcelable(session, flags);
        dest.writeByte((byte) (finishActivities ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
