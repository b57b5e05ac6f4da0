/*
 * Holds a SQL Server uniqueidentifier both as a UUID and as its 16 bytes in SQL Server order,
 * converting once in each constructor. SQL Server order reverses the first 4-byte group and each
 * of the next two 2-byte groups, and keeps the last 8 bytes; the two private converters apply and
 * undo that swap. Equality, hashing and toString use the UUID, while toByteArray and parcelling
 * use the bytes.
 */
package ie.renvalix.android.core.database;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * A class for storing MSSQL GUID data.
 */
@SuppressWarnings("WeakerAccess")
public class MSGuid implements Serializable, Parcelable {

    /**
     * Reads the byte array written by writeToParcel; a null entry in the parcel yields a null
     * element rather than an object.
     */
    public static final Creator<MSGuid> CREATOR = new Creator<MSGuid>() {

        public MSGuid createFromParcel(Parcel in) {
            byte[] data = (byte[]) in.readValue(null);
            if (data == null) return null;
            return MSGuid.create(data);
        }

        public MSGuid[] newArray(int size) {
            return new MSGuid[size];
        }
    };

    UUID _uuid;
    byte[] _mssqlUniqueIdentifier;

    protected MSGuid(UUID uuid) {
        this._uuid = uuid;
        this._mssqlUniqueIdentifier = ConvertUUIDToMSSQLUniqueIdentifierByteArray(uuid);
    }

    /**
     * The array is kept as given; for null or a length other than 16 the converter returns null,
     * so _uuid is null while the array is still stored.
     */
    protected MSGuid(byte[] msSqlUniqueIdentifierByteArray) {

        this._mssqlUniqueIdentifier = msSqlUniqueIdentifierByteArray;
        this._uuid = ConvertMSSQLUniqueIdentifierByteArrayToUUID(msSqlUniqueIdentifierByteArray);
    }

    protected MSGuid(String uuidString) {
        this._uuid = UUID.fromString(uuidString);
        this._mssqlUniqueIdentifier = ConvertUUIDToMSSQLUniqueIdentifierByteArray(this._uuid);
    }

    @Override
    public boolean equals(Object other) {
        // Only the UUID is compared, so instances built from a UUID and from its SQL Server bytes
        // are equal.
        if (other instanceof MSGuid) {
            return this._uuid.equals(((MSGuid) other)._uuid);
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return _uuid.hashCode();
    }

    /**
     * Returns the stored array itself, not a copy, so the caller shares it with this object.
     */
    public byte[] toByteArray() {
        return _mssqlUniqueIdentifier;
    }

    @Override
    public String toString() {
        return _uuid.toString();
    }

    public UUID toUUID() {
        return _uuid;
    }

    public static MSGuid createRandom() {
        return new MSGuid(UUID.randomUUID());
    }

    public static MSGuid create(byte[] msSqlUniqueIdentifierByteArray) {
        return new MSGuid(msSqlUniqueIdentifierByteArray);
    }

    public static MSGuid create(UUID uuid) {
        return new MSGuid(uuid);
    }

    public static MSGuid create(String uuidString) {
        return new MSGuid(uuidString);
    }

    /**
     * A null UUID returns the wrapped array with no bytes written into it.
     */
    private static byte[] ConvertUUIDToMSSQLUniqueIdentifierByteArray(UUID uuid) {

        ByteBuffer originalByteBuffer = ByteBuffer.wrap(new byte[16]);

        if (uuid == null) {
            return originalByteBuffer.array();
        }

        // Standard big-endian layout first, e.g. 00112233-4455-6677-8899-aabbccddeeff gives bytes
        // 00 11 22 33 44 55 66 77 88 99 aa bb cc dd ee ff.
        originalByteBuffer.putLong(uuid.getMostSignificantBits());
        originalByteBuffer.putLong(uuid.getLeastSignificantBits());

        // Rewind to the start.
        ((Buffer) originalByteBuffer).position(0);

        // Read 4 bytes. Save them as a little endian value.
        originalByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        int int32Value = originalByteBuffer.getInt();

        // Read 2 bytes. Save them as a little endian value.
        originalByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        short int16Value1 = originalByteBuffer.getShort();

        // Read 2 bytes. Save them as a little endian value.
        originalByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        short int16Value2 = originalByteBuffer.getShort();

        // Read the remaining as is.
        originalByteBuffer.order(ByteOrder.BIG_ENDIAN);
        long int64Value1 = originalByteBuffer.getLong();

        // Writing each little-endian read value big-endian reverses its group, so the example
        // becomes 33 22 11 00 55 44 77 66 88 99 aa bb cc dd ee ff.
        ByteBuffer outputByteBuffer = ByteBuffer.allocate(16);

        // Write the 4 bytes.
        outputByteBuffer.putInt(int32Value);

        // Write the first 2 bytes.
        outputByteBuffer.putShort(int16Value1);

        // Write the second set of 2 bytes.
        outputByteBuffer.putShort(int16Value2);

        // Write the final bytes.
        outputByteBuffer.putLong(int64Value1);

        return outputByteBuffer.array();
    }

    private static UUID ConvertMSSQLUniqueIdentifierByteArrayToUUID(byte[] msSqlUniqueIdentifierByteArray) {

        if (msSqlUniqueIdentifierByteArray == null || msSqlUniqueIdentifierByteArray.length != 16) {
            return null;
        }

        ByteBuffer originalByteBuffer = ByteBuffer.wrap(msSqlUniqueIdentifierByteArray);
        // Little-endian reads followed by big-endian writes restore the first eight bytes, e.g. 33
        // 22 11 00 reads as 0x00112233 and is written back as 00 11 22 33.
        originalByteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        // Convert most significant bits to begin (first 8 bytes).
        int int32Value = originalByteBuffer.getInt();
        short int16Value1 = originalByteBuffer.getShort();
        short int16Value2 = originalByteBuffer.getShort();

        // Read the remaining as is.
        originalByteBuffer.order(ByteOrder.BIG_ENDIAN);
        long int64Value1 = originalByteBuffer.getLong();

        long int64Value2;
        ByteBuffer outputByteBuffer = ByteBuffer.allocate(8);

        // Write the 4 bytes.
        outputByteBuffer.putInt(int32Value);

        // Write the 2 bytes.
        outputByteBuffer.putShort(int16Value1);

        // Write the 2 bytes.
        outputByteBuffer.putShort(int16Value2);

        // Read bits.
        ((Buffer) outputByteBuffer).position(0);
        int64Value2 = outputByteBuffer.getLong();

        // The rebuilt first eight bytes form the most significant half, and the last eight, read
        // as is, form the least significant half.
        return new UUID(int64Value2, int64Value1);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the SQL Server bytes are written; CREATOR rebuilds the UUID from them.
        dest.writeValue(this.toByteArray());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
