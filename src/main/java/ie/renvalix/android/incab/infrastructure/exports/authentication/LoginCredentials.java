/*
 * Parcelable holder for a driver's username, password, main-driver flag and optional tacho card
 * ID, so it can be passed between Android components. writeToParcel and the Parcel constructor
 * must write and read the four values in the same order, and the CREATOR rebuilds instances
 * through that constructor.
 */
package ie.renvalix.android.incab.infrastructure.exports.authentication;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginCredentials implements Parcelable {
    String username;
    String password;

    boolean mainDriver;
    String tachoCardId;

    /**
     * Leaves tachoCardId null; Parcel writes and reads a null string back as null.
     */
    public LoginCredentials(String usn, String pwd, boolean mainDriver) {
        username = usn;
        password = pwd;
        this.mainDriver = mainDriver;
    }

    public LoginCredentials(String usn, String pwd, boolean mainDriver, String tachoCardId) {
        this.username = usn;
        this.password = pwd;
        this.mainDriver = mainDriver;
        this.tachoCardId = tachoCardId;
    }

    protected LoginCredentials(Parcel in) {
        username = in.readString();
        password = in.readString();
        // Booleans travel as 1 or 0, and any other int read here becomes false.
        mainDriver = in.readInt() == 1;
        tachoCardId = in.readString();
    }

    public Boolean getMainDriver() {
        return mainDriver;
    }

    /**
     * The boxed argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setMainDriver(Boolean mainDriver) {
        this.mainDriver = mainDriver;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTachoCardId() {
        return tachoCardId;
    }

    public void setTachoCardId(String tachoCardId) {
        this.tachoCardId = tachoCardId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(password);
        dest.writeInt(mainDriver ? 1 : 0);
        // Written last to match the read order in the Parcel constructor; a new field must be
        // appended in both places.
        dest.writeString(tachoCardId);
    }

    public static Parcelable.Creator<LoginCredentials> CREATOR = new Parcelable.Creator<LoginCredentials>() {
        @Override
        public LoginCredentials createFromParcel(Parcel in) {
            return new LoginCredentials(in);
        }

        @Override
        public LoginCredentials[] newArray(int size) {
            return new LoginCredentials[size];
        }
    };
}
