/*
 * Wraps one value to be bound as a database parameter, kept as one of a few storage types: Long,
 * Double, String, byte[] or UUID. The create overloads do the conversion: Integer and Short widen
 * to Long and Float widens to Double. A DateTime becomes UTC text in the mWriteDateTimeFormatter
 * form, and an MSGuid becomes its toByteArray bytes. A null input in any create gives a parameter
 * holding null. Equality and hash code go by the held value.
 */
package ie.renvalix.android.core.database;

import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class DBParamIn 
{
	Object mParamValue;
	
	/**
	 * The constructors are protected, so other classes go through the create overloads, which do
	 * the type conversion first.
	 */
	protected DBParamIn(byte[] data)
	{
		mParamValue = data;
	}

	protected DBParamIn(Long data)
	{
		mParamValue = data;
	}
	
	protected DBParamIn(String data)
	{
		mParamValue = data;
	}

	protected DBParamIn(UUID data)
	{
		mParamValue = data;
	}
	
	protected DBParamIn(Double data)
	{
		mParamValue = data;
	}
	
	public Object getParamValue()
	{
		return mParamValue;
	}

	public static DBParamIn create(Integer data)
	{
		return new DBParamIn(data == null ? null : data.longValue());
	}
	
	public static DBParamIn create(Short data)
	{
		return new DBParamIn(data == null ? null : data.longValue());
	}
	
	public static DBParamIn create(Long data)
	{
		return new DBParamIn(data);
	}
	
	public static DBParamIn create(Float data)
	{
		return new DBParamIn(data == null ? null : data.doubleValue());
	}
	
	public static DBParamIn create(Double data)
	{
		return new DBParamIn(data);
	}

	public static DBParamIn create(byte[] data)
	{
		return new DBParamIn(data);
	}

	public static DBParamIn create(String data)
	{
		return new DBParamIn(data);
	}
	
	public static DBParamIn create( DateTime time )
	{
		// The time is moved to UTC before formatting, so equal instants from different zones
		// produce the same text.
		return new DBParamIn( time == null ? null : time.toDateTime( DateTimeZone.UTC ).toString(CursorUtils.mWriteDateTimeFormatter) );
	}
	
	public static DBParamIn create( MSGuid guid )
	{
		return new DBParamIn( guid == null ? null : guid.toByteArray() );
	}
	
	public static DBParamIn create( UUID uuid )
	{
		return new DBParamIn( uuid );
	}
	
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DBParamIn that = (DBParamIn) o;

        return mParamValue != null ? mParamValue.equals(that.mParamValue) : that.mParamValue == null;
    }

    @Override
    public int hashCode() {
        return mParamValue != null ? mParamValue.hashCode() : 0;
    }
}
