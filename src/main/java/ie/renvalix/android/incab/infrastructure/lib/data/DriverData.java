/*
 * Holds an immutable record of a driver's id, name, sync credentials, flags, organisation, tag and
 * licence details, and carries it between components either as a Serializable or as a Parcelable.
 * writeToParcel and the Parcel constructor pair up through CREATOR, writing and reading all
 * seventeen fields in one fixed order. Constructors of growing length fill a leading subset of
 * fields and null the rest, and a copy constructor clones a record with a new main-driver flag.
 * Equality and hashing look only at id, name, sync credentials, superuser flag, organisation and
 * tag, treating null and empty strings alike.
 */
package ie.renvalix.android.incab.infrastructure.lib.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * DriverData contains information about the currently logged in driver.
 */
public class DriverData implements Serializable, android.os.Parcelable
{
    /**
     * Factory the Parcel machinery uses to rebuild instances; createFromParcel hands the parcel to
     * the protected constructor, which must read fields in exactly the order writeToParcel wrote
     * them.
     */
    public static final Parcelable.Creator<DriverData> CREATOR = new Parcelable.Creator<DriverData>() {
        public DriverData createFromParcel(Parcel in) {
            return new DriverData(in);
        }

        public DriverData[] newArray(int size) {
            return new DriverData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue tags each value with its type, so null strings survive the round trip; this
        // order is a contract with the Parcel constructor, and a new field must be added at the
        // same position in both.
        dest.writeValue(driverID);
        dest.writeValue(driverName);
        dest.writeValue(isMainDriver);
        dest.writeValue(syncDBUsn);
        dest.writeValue(syncDBPwd);
        dest.writeValue(isSuperUser);
        dest.writeValue(organisation);
        dest.writeValue(tag);
        dest.writeValue(driverDisplayName);
        dest.writeValue(driverFirstName);
        dest.writeValue(driverSurname);
        dest.writeValue(driverLicenseNumber);
        dest.writeValue(driverLicenseState);
        dest.writeValue(OPUUID);
        dest.writeValue(driverCardNumber);
        dest.writeValue(driverTagType1);
        dest.writeValue(employeeNumber);
    }

    protected DriverData(Parcel in) {
        // readValue with a null class loader suffices because every value is a boxed primitive or
        // a String; the Integer and Boolean casts then unbox, which holds since writeToParcel
        // always writes a non-null boxed int or boolean for these fields.
        driverID = (Integer) in.readValue(null);
        driverName = (String) in.readValue(null);
        isMainDriver = (Boolean) in.readValue(null);
        syncDBUsn = (String) in.readValue(null);
        syncDBPwd = (String) in.readValue(null);
        isSuperUser = (Boolean) in.readValue(null);
        organisation = (String) in.readValue(null);
        tag = (String) in.readValue(null);
        driverDisplayName = (String) in.readValue(null);
        driverFirstName = (String) in.readValue(null);
        driverSurname = (String) in.readValue(null);
        driverLicenseNumber = (String) in.readValue(null);
        driverLicenseState = (String) in.readValue(null);
        OPUUID = (String) in.readValue(null);
        driverCardNumber = (String) in.readValue(null);
        driverTagType1 = (String) in.readValue(null);
        employeeNumber = (String) in.readValue(null);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    public enum LogonType
    {
        MainDriver,
        CoDriver
    };

    //*******************************************************************************
    // instance variables.  These are all public final and can only be set thru the
    // constructor, so once instantiated they can't be changed.
    //********************************************************************************

    //Unique driver id
    public final int driverID;
    
    //Full name of driver
    public final String driverName;

    //a copy of this object can be created with a different logon type
    public final boolean isMainDriver;

    //USN used for device data sync
    public final String syncDBUsn;

    //Pwd used for device Data sync
    public final String syncDBPwd;

    //True if dicovered by the core as a Superuser driver.
    public final boolean isSuperUser;

    /**
     * Organisation and tag are the last fields that take part in equals and hashCode.
     */
    public final String organisation;

    public final String tag;

    /**
     * This field and every one below it travel through the parcel and the copy constructor but are
     * ignored by equals and hashCode, so two records differing only here compare equal.
     */
    public final String driverDisplayName;

    public final String driverFirstName;

    public final String driverSurname;

    public final String driverLicenseNumber;

    public final String driverLicenseState;

    public final String OPUUID;

    public final String driverCardNumber;

    public final String driverTagType1;

    public final String employeeNumber;

    /**
     * Create a Guest User
     */
    public DriverData(int guestNumber, boolean isMainDriver) {
        // The guest number becomes the driver id, and getIsGuestUser reports a guest only when
        // that number is negative; every other field is null or false.
        driverID = guestNumber;
        this.isMainDriver = isMainDriver;
        this.driverName = null;
        this.syncDBUsn = null;
        this.syncDBPwd = null;
        this.isSuperUser = false;
        this.organisation = null;
        this.tag = null;
        this.driverDisplayName = null;
        this.driverFirstName = null;
        this.driverSurname = null;
        this.driverLicenseNumber = null;
        this.driverLicenseState = null;
        this.OPUUID = null;
        this.driverCardNumber = null;
        this.driverTagType1 = null;
        this.employeeNumber = null;
    }

    public DriverData(DriverData other, boolean isMainDriver) {
        // Every field is copied except the main-driver flag; because equals ignores isMainDriver,
        // a main-driver record re-made as a co-driver still equals the original.
        driverID = other.driverID;
        this.isMainDriver = isMainDriver;
        this.driverName = other.driverName;
        this.syncDBUsn = other.syncDBUsn;
        this.syncDBPwd = other.syncDBPwd;
        this.isSuperUser = other.isSuperUser;
        this.organisation = other.organisation;
        this.tag = other.tag;
        this.driverDisplayName = other.driverDisplayName;
        this.driverFirstName = other.driverFirstName;
        this.driverSurname = other.driverSurname;
        this.driverLicenseNumber = other.driverLicenseNumber;
        this.driverLicenseState = other.driverLicenseState;
        this.OPUUID = other.OPUUID;
        this.driverCardNumber = other.driverCardNumber;
        this.driverTagType1 = other.driverTagType1;
        this.employeeNumber = other.employeeNumber;
    }


    //********************************************************************************
    // constructor
    //*********************************************************************************
    public DriverData(int driverID, String driverName, boolean isSuperUser, boolean isMainDriver, String organisation, String syncDBPwd, String syncDBUsn)
    {
        // Delegates with no display name and no tag; syncDBPwd comes before syncDBUsn in both
        // parameter lists, so callers pass the password first.
        this(driverID,driverName,null,isSuperUser,isMainDriver,organisation,syncDBPwd,syncDBUsn,null);
    }

    public DriverData(int driverID, String driverName, String driverDisplayName, boolean isSuperUser, boolean isMainDriver, String organisation, String syncDBPwd, String syncDBUsn, String tag)
    {
        this.driverID = driverID;
        this.driverName = driverName;
        this.isSuperUser = isSuperUser;
        this.isMainDriver = isMainDriver;
        this.organisation = organisation;
        this.syncDBPwd = syncDBPwd;
        this.syncDBUsn = syncDBUsn;
        this.tag = tag;
        this.driverDisplayName = driverDisplayName;
        // Fields after the display name are not taken by this constructor and stay null.
        this.driverFirstName = null;
        this.driverSurname = null;
        this.driverLicenseNumber = null;
        this.driverLicenseState = null;
        this.OPUUID = null;
        this.driverCardNumber = null;
        this.driverTagType1 = null;
        this.employeeNumber = null;
    }

    public DriverData(int driverID, String driverName, String driverDisplayName, boolean isSuperUser, boolean isMainDriver, String organisation, String syncDBPwd, String syncDBUsn, String tag, String driverFirstName, String driverSurname, String driverLicenseNumber, String driverLicenseState) {
        this.driverID = driverID;
        this.driverName = driverName;
        this.isSuperUser = isSuperUser;
        this.isMainDriver = isMainDriver;
        this.organisation = organisation;
        this.syncDBPwd = syncDBPwd;
        this.syncDBUsn = syncDBUsn;
        this.tag = tag;
        this.driverDisplayName = driverDisplayName;
        this.driverFirstName = driverFirstName;
        this.driverSurname = driverSurname;
        this.driverLicenseNumber = driverLicenseNumber;
        this.driverLicenseState = driverLicenseState;
        // OPUUID, card number, tag type and employee number stay null; only the full constructor
        // below sets them.
        this.OPUUID = null;
        this.driverCardNumber = null;
        this.driverTagType1 = null;
        this.employeeNumber = null;
    }

    public DriverData(int driverID, String driverName, String driverDisplayName, boolean isSuperUser, boolean isMainDriver, String organisation, String syncDBPwd, String syncDBUsn, String tag, String driverFirstName, String driverSurname, String driverLicenseNumber, String driverLicenseState, String OPUUID, String driverCardNumber, String driverTagType1, String employeeNumber) {
        // The only constructor that sets all seventeen fields; a new field also needs a slot in
        // writeToParcel and in the Parcel constructor.
        this.driverID = driverID;
        this.driverName = driverName;
        this.isSuperUser = isSuperUser;
        this.isMainDriver = isMainDriver;
        this.organisation = organisation;
        this.syncDBPwd = syncDBPwd;
        this.syncDBUsn = syncDBUsn;
        this.tag = tag;
        this.driverDisplayName = driverDisplayName;
        this.driverFirstName = driverFirstName;
        this.driverSurname = driverSurname;
        this.driverLicenseNumber = driverLicenseNumber;
        this.driverLicenseState = driverLicenseState;
        this.OPUUID = OPUUID;
        this.driverCardNumber = driverCardNumber;
        this.driverTagType1 = driverTagType1;
        this.employeeNumber = employeeNumber;
    }

    //*****************************************************************************************
    // Equality and HashCode Code
    //*****************************************************************************************

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain DriverData.
        if (o == null || getClass() != o.getClass()) return false;

        DriverData that = (DriverData) o;

        // Only id, superuser flag, name, sync credentials, organisation and tag are compared;
        // isMainDriver and the later fields are not.
        if (driverID != that.driverID) return false;
        if (isSuperUser != that.isSuperUser) return false;
        // For each string, empty and null count as the same value: if this side is empty the other
        // must be empty too, so null against "" is equal while "A" against null is not.
        if (!TextUtils.isEmpty(driverName) ? !driverName.equals(that.driverName) : !TextUtils.isEmpty(that.driverName))
            return false;
        if (!TextUtils.isEmpty(syncDBUsn) ? !syncDBUsn.equals(that.syncDBUsn) : !TextUtils.isEmpty(that.syncDBUsn))
            return false;
        if (!TextUtils.isEmpty(syncDBPwd) ? !syncDBPwd.equals(that.syncDBPwd) : !TextUtils.isEmpty(that.syncDBPwd))
            return false;
        if (!TextUtils.isEmpty(organisation) ? !organisation.equals(that.organisation) : !TextUtils.isEmpty(that.organisation))
            return false;
        if (!TextUtils.isEmpty(tag) ? !tag.equals(that.tag) : !TextUtils.isEmpty(that.tag))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals, with empty and null strings both adding 0 so equal records hash alike.
        // Example: id 0, superuser true, all strings empty gives 0, 0, 0, 0, then 1, 31, 961;
        // larger ids may overflow int, which simply wraps.
        int result = driverID;
        result = 31 * result + (!TextUtils.isEmpty(driverName) ? driverName.hashCode() : 0);
        result = 31 * result + (!TextUtils.isEmpty(syncDBUsn) ? syncDBUsn.hashCode() : 0);
        result = 31 * result + (!TextUtils.isEmpty(syncDBPwd) ? syncDBPwd.hashCode() : 0);
        result = 31 * result + (isSuperUser ? 1 : 0);
        result = 31 * result + (!TextUtils.isEmpty(organisation) ? organisation.hashCode() : 0);
        result = 31 * result + (!TextUtils.isEmpty(tag) ? tag.hashCode() : 0);
        return result;
    }

    public boolean getIsGuestUser() {
        // Guest status comes solely from a negative driver id, so the guest constructor given -1
        // yields true and given 3 yields false.
        return driverID<0;
    }


}
