/*
 * An ordered map from column name to DBParamIn that keeps the order in which keys were put. It can
 * be built from key-value entries or converted from a ContentValues, where each value is routed to
 * the matching DBParamIn.create overload. Putting a key that is already present replaces its value
 * but keeps its original place in the order.
 */
package ie.renvalix.android.core.database;

import android.content.ContentValues;

import java.util.LinkedHashMap;

import org.joda.time.DateTime;

public class DBParamInMap extends LinkedHashMap<String, DBParamIn>
{
	/**
	 * Entries are added in argument order; a repeated key keeps the value given last.
	 */
	public DBParamInMap( SimpleEntry<String, DBParamIn>... kvps )
	{
		for( SimpleEntry<String, DBParamIn> se : kvps )
		{
			put( se.getKey(), se.getValue() );
		}
	}
	
	/**
	 * creates a DBParamInMap from the content of a ContentValues object
	 */
	public static DBParamInMap fromContentValues( ContentValues cv )
	{
		// Entries are added in the order cv.valueSet() yields them.
		DBParamInMap ret = new DBParamInMap();
		
		for( java.util.Map.Entry<String, Object> e : cv.valueSet() )
        {
        	Object o = e.getValue();
        	
			if (o == null)
			{
				// need to cast null to a string so the compiler knows which create(...) function to pick
				ret.put(e.getKey(), DBParamIn.create((String)null));
			}
        	else if (o instanceof String)
        	{
        		ret.put(e.getKey(), DBParamIn.create((String)o));
        	}
        	else if (o instanceof Short)
        	{
        		ret.put(e.getKey(), DBParamIn.create((Short)o));
        	}
        	else if (o instanceof Integer)
        	{
        		ret.put(e.getKey(), DBParamIn.create((Integer)o));
        	}
        	else if (o instanceof Long)
        	{
        		ret.put(e.getKey(), DBParamIn.create((Long)o));
        	}
        	else if (o instanceof Float)
        	{
        		ret.put(e.getKey(), DBParamIn.create((Float)o));
        	}
        	else if (o instanceof Double)
        	{
        		ret.put(e.getKey(), DBParamIn.create((Double)o));
        	}
        	else if (o instanceof byte[])
        	{
        		ret.put(e.getKey(), DBParamIn.create((byte[])o));
        	}
        	else if (o instanceof DateTime)
        	{
        		ret.put(e.getKey(), DBParamIn.create((DateTime)o));
        	}
        	else
        	{
        		// Any value type without a DBParamIn.create overload, such as a Boolean, stops the
        		// conversion with an exception.
        		throw new RuntimeException("unexpected type for " + e.getKey() + ": " + o.getClass().getName());
        	}
        }

        return ret;
	}
}
