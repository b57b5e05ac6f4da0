/*
 * Holds a driver's id, name, display name and organization, built either by Jackson from JSON or
 * from an Android Parcel, and exposed through the Driver getters. The fields are final, so an
 * instance doesn't change after construction. Keys Jackson can't map are passed to handleUnknown,
 * which only logs them.
 */
package ie.renvalix.android.incab.mantleclient.lib.authentication;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import ie.renvalix.domainmodel.dmobjects.managables.Driver;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class MantleDriverInfo implements Serializable, Parcelable, Driver {


    private final String name;
    private final Integer id;
    private final String org;
    private final String displayName;

    @JsonCreator
    public MantleDriverInfo(@JsonProperty("id") Integer id,
                            @JsonProperty("name") String name,
                            @JsonProperty("displayName") String displayName,
                            @JsonProperty("org") String org){
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.org = org;
    }

    /**
     * Reads the four values in the order writeToParcel writes them: name, id, org, displayName.
     * This is not the JSON constructor's argument order. A null class loader is enough for String
     * and Integer values.
     */
    protected MantleDriverInfo(Parcel in) {
        name = (String) in.readValue(null);
        id = (Integer) in.readValue(null);
        org = (String) in.readValue(null);
        displayName = (String) in.readValue(null);
    }

    public static final Creator<MantleDriverInfo> CREATOR = new Creator<MantleDriverInfo>() {
        @Override
        public MantleDriverInfo createFromParcel(Parcel in) {
            return new MantleDriverInfo(in);
        }

        @Override
        public MantleDriverInfo[] newArray(int size) {
            return new MantleDriverInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getOrg() {
        return org;
    }

    public Integer getID() {
        return id;
    }

    public String getDisplayName(){ return displayName; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip back
        // through readValue.
        dest.writeValue(name);
        dest.writeValue(id);
        dest.writeValue(org);
        dest.writeValue(displayName);
    }
    @JsonAnySetter
    public void handleUnknown(String key, Object value) {
        Log.v(this.getClass().getCanonicalName(), String.format("unable to deserialize property key: %s with value: %s", key, value));
    }
}
