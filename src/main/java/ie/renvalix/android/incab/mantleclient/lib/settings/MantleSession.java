/*
 * Holds one driver's session: fixed identity fields plus a changeable auth token, UI-logged-out
 * flag and last-change timestamp. Each setter for a changeable field also resets the timestamp to
 * the current UTC time, so the timestamp follows the last local change. Jackson builds instances
 * through the annotated constructor, and unknown JSON properties are only logged. Two shared
 * serializers, created on first use, handle a single session and an array of sessions. Writing to
 * and reading from a Parcel use the same field order, which both must keep.
 */
package ie.renvalix.android.incab.mantleclient.lib.settings;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ie.renvalix.android.core.database.ParcelableDateTime;
import ie.renvalix.android.incab.mantleclient.lib.serializers.SessionSerializer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Driver session data, serializable to JSON and parcelable.
 */
public class MantleSession implements IMantleSession, Parcelable {

    private final int driverID;

    private String authToken;
    final private String driverName;
    final private String driverDisplayName;
    private DateTime timestamp;
    private boolean isUILoggedOut;
    final private String org;

    /**
     * Created by getSessionSerializer on first request, then shared by every caller.
     */
    private static SessionSerializer<MantleSession> sessionSerializer;
    /**
     * Array serializer used for the co-driver list; created by getSessionsSerializer on first
     * request.
     */
    private static SessionSerializer<MantleSession[]> sessionsSerializer;

    @Override
    public String getAuthToken() {
        return authToken;
    }

    @Override
    public void setAuthToken(String authToken) {
        this.authToken= authToken;
        // Any change to the token, including setting it to null, moves the timestamp to now.
        this.timestamp = getModTimestamp();
    }

    @Override
    public int getDriverID() {
        return driverID;
    }

    @Override
    public String getDriverName() {
        return driverName;
    }

    public String getDriverDisplayName(){ return driverDisplayName; }

    @Override
    public DateTime getTimestamp() {
        return timestamp;
    }

    /**
     * These property names define the stored JSON; the flag is read from "uiloggedOut", so
     * renaming any of them stops stored sessions from reading back. The timestamp is taken from
     * the JSON as given.
     */
    @JsonCreator
    public MantleSession(@JsonProperty("driverID") int driverID, @JsonProperty("authToken") String authToken, @JsonProperty("driverName") String driverName, @JsonProperty("driverDisplayName") String driverDisplayName, @JsonProperty("timestamp") DateTime timestamp, @JsonProperty("uiloggedOut") boolean isUILoggedOut, @JsonProperty("org") String org) {
        this.driverID = driverID;
        this.authToken= authToken;
        this.driverName = driverName;
        this.driverDisplayName = driverDisplayName;
        this.timestamp = timestamp;
        this.isUILoggedOut = isUILoggedOut;
        this.org = org;
    }

    /**
     * For newly created sessions, stamped with the current UTC time.
     */
    public MantleSession(int driverID, String authToken, String driverName, String driverDisplayName, boolean isUILoggedOut, String org) {
        this.driverID = driverID;
        this.authToken= authToken;
        this.driverName = driverName;
        this.driverDisplayName = driverDisplayName;
        this.timestamp = DateTime.now(DateTimeZone.UTC);
        this.isUILoggedOut = isUILoggedOut;
        this.org = org;
    }

    public static SessionSerializer<MantleSession> getSessionSerializer() {
        if (sessionSerializer == null) {
            sessionSerializer = new SessionSerializer<>(MantleSession.class);
        }
        return sessionSerializer;
    }


    public static SessionSerializer<MantleSession[]> getSessionsSerializer() {
        if (sessionsSerializer == null) {
            sessionsSerializer = new SessionSerializer<>(MantleSession[].class);
        }
        return sessionsSerializer;
    }

    //*************PARCELABLE
    protected MantleSession(Parcel in) {
        // Must read in the same order writeToParcel writes: int, three strings, the timestamp
        // wrapper, a flag byte, then org.
        this.driverID = in.readInt();
        this.authToken= in.readString();
        this.driverName = in.readString();
        this.driverDisplayName = in.readString();
        ParcelableDateTime val = ((ParcelableDateTime)in.readValue(ParcelableDateTime.class.getClassLoader()));
        // A null wrapper yields the current UTC time rather than a null timestamp.
        this.timestamp =  val == null ? new DateTime(DateTimeZone.UTC) : val.getValue();
        this.isUILoggedOut = in.readByte() != 0;
        this.org = in.readString();
    }

    public static final Parcelable.Creator<MantleSession> CREATOR = new Parcelable.Creator<MantleSession>() {
        @Override
        public MantleSession createFromParcel(Parcel in) {
            return new MantleSession(in);
        }

        @Override
        public MantleSession[] newArray(int size) {
            return new MantleSession[size];
        }
    };
    //**************

    private DateTime getModTimestamp() {
        return DateTime.now(DateTimeZone.UTC);
    }

    @JsonAnySetter
    public void handleUnknown(String key, Object value) {
        // Unknown properties are logged and dropped, so extra fields in stored JSON do not make
        // parsing fail.
        Log.v(this.getClass().getCanonicalName(), String.format("unable to deserialize property key: %s with value: %s", key, value));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.driverID);
        dest.writeString(this.authToken);
        dest.writeString(this.driverName);
        dest.writeString(this.driverDisplayName);
        // Wrapped in ParcelableDateTime so it can go through writeValue; the constructor reads it
        // back with that class's loader.
        dest.writeValue(new ParcelableDateTime(this.timestamp));
        dest.writeByte((byte) (this.isUILoggedOut ? 1 : 0));
        dest.writeString(this.org);
    }

    public boolean isUILoggedOut() {
        return isUILoggedOut;
    }

    public void setIsUILoggedOut(boolean isUILoggedOut) {
        this.isUILoggedOut = isUILoggedOut;
        this.timestamp = getModTimestamp();
    }

    @Override
    public String getOrg() {
        return org;
    }
}
