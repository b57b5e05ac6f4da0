/*
 * A Parcelable value: writeToParcel writes the name then the length, and CREATOR reads them back
 * in the same order, which both must keep.
 */
package ie.renvalix.android.incab.infrastructure.lib.diagnostics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Name and length in bytes of one answer file.
 */
public class FileInfo implements Parcelable {
    public final String name;
    public final long length;

    public FileInfo(String name, long length) {
        this.name = name;
        this.length = length;
    }

    public static final Parcelable.Creator<FileInfo> CREATOR = new Parcelable.Creator<FileInfo>() {
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in.readString(), in.readLong());
        }

        // Used by Parcel to create typed arrays.
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeLong(length);
    }

    public int describeContents() {
        // Zero, as no file descriptors are written.
        return 0;
    }
}
