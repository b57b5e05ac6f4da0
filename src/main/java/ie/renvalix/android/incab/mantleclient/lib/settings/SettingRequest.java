/*
 * Defines an ordered broadcast that asks other apps for one setting by key. Its result is a
 * Response holding the value, its timestamp and the key it belongs to. Both types are Parcelable,
 * and SettingRequest's own writeToParcel writes only the key.
 */
package ie.renvalix.android.incab.mantleclient.lib.settings;

import android.os.Parcel;
import android.os.Parcelable;

import ie.renvalix.android.core.database.ParcelableDateTime;
import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

import java.io.Serializable;

import org.joda.time.DateTime;

public class SettingRequest extends InCabBroadcast.Ordered<SettingRequest.Response> implements Parcelable {
    /**
     * Package-private so the receiver's handler in this package can read the requested key
     * directly.
     */
    final String key;

    public static class Response implements Parcelable, Serializable {
        public String value;

        public DateTime timestamp;
        public String key;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Value, timestamp and key are written in this order, and the Parcel constructor must
            // read them back in the same order.
            dest.writeValue(value);
            // The timestamp is written as a ParcelableDateTime, so the reader casts the second
            // value to that type and unwraps it with getValue.
            dest.writeValue(new ParcelableDateTime(timestamp));
            dest.writeValue(key);
        }

        public Response(DateTime timestamp, String key, String value) {
            this.timestamp = timestamp;
            this.key = key;
            this.value = value;
        }

        protected Response(Parcel in) {
            value = (String) in.readValue(null);
            // This class's loader is passed so that the ParcelableDateTime class can be found when
            // the value is read.
            ParcelableDateTime parcelableDatetime = (ParcelableDateTime) in.readValue(getClass().getClassLoader());
            timestamp = parcelableDatetime.getValue();
            key = (String) in.readValue(null);
        }

        public static final Creator<Response> CREATOR = new Creator<Response>() {
            @Override
            public Response createFromParcel(Parcel in) {
                return new Response(in);
            }

            @Override
            public Response[] newArray(int size) {
                return new Response[size];
            }
        };

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(key);
    }

    protected SettingRequest(Parcel in) {
        key = (String) in.readValue(null);
    }

    public static final Creator<SettingRequest> CREATOR = new Creator<SettingRequest>() {
        @Override
        public SettingRequest createFromParcel(Parcel in) {
            return new SettingRequest(in);
        }

        @Override
        public SettingRequest[] newArray(int size) {
            return new SettingRequest[size];
        }
    };

    public SettingRequest(String v) {
        super();
        key = v;
    }

}
