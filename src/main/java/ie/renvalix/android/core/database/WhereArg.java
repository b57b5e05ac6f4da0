/*
 * Holds one query parameter as a String, Long, Double, byte[] or null; the factories convert wider
 * input types into one of these four before storing it.
 */
package ie.renvalix.android.core.database;

import org.joda.time.DateTime;

public class WhereArg {

    Object mParamValue;

    protected WhereArg(String stringValue) {
        mParamValue = stringValue;
    }

    protected WhereArg(Long longValue) {
        mParamValue = longValue;
    }

    protected WhereArg(Double doubleValue) {
        mParamValue = doubleValue;
    }

    protected WhereArg(byte[] blobValue) {
        mParamValue = blobValue;
    }

    /**
     * Integer and Short widen to Long, and a null argument is stored as null rather than rejected.
     */
    public static WhereArg create(Integer value)
    {
        return new WhereArg(value==null?null:value.longValue());
    }

    public static WhereArg create(Short value)
    {
        return new WhereArg(value==null?null:value.longValue());
    }

    public static WhereArg create(Long value)
    {
        return new WhereArg(value);
    }

    /**
     * Widening from float to double keeps the binary value, so 0.1f is stored as
     * 0.10000000149011612.
     */
    public static WhereArg create(Float value)
    {
        return new WhereArg(value==null?null:value.doubleValue());
    }

    public static WhereArg create(Double value)
    {
        return new WhereArg(value);
    }

    public static WhereArg create(String value)
    {
        return new WhereArg(value);
    }

    public static WhereArg create(byte[] value)
    {
        return new WhereArg(value);
    }

    public static WhereArg create(DateTime value)
    {
        // A DateTime is stored as text produced by CursorUtils.mWriteDateTimeFormatter, not as
        // milliseconds.
        return new WhereArg(value==null?null:value.toString(CursorUtils.mWriteDateTimeFormatter));
    }

    public static WhereArg create(MSGuid value)
    {
        // An MSGuid is passed as its SQL Server-order bytes, the same array the MSGuid holds.
        return new WhereArg(value==null?null:value.toByteArray());
    }


    /**
     * Compare for equality based on the Object.equals method of the contained value
     * @param o The object to compare with
     * @return True if the contained values are equal according to their .equals method.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WhereArg whereArg = (WhereArg) o;
        // For a byte[] value, equals and hashCode fall back to array identity, so two arguments
        // holding equal bytes in separate arrays are unequal.
        return mParamValue == null ? whereArg.mParamValue == null : mParamValue.equals(whereArg.mParamValue);
    }

    @Override
    public int hashCode() {
        return mParamValue == null ? 0 : mParamValue.hashCode();
    }

    public Object getParamValue() {
        return mParamValue;
    }

}
