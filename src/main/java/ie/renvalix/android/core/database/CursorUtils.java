/*
 * Helpers that walk an Android Cursor row by row and turn its rows into other forms: an in-memory
 * MatrixCursor copy, objects filled by reflection, single typed values, or tab-separated text for
 * logs. Each walk goes through iterateCursor, which starts at the first row, hands the positioned
 * cursor to a RowCB and collects what the callback returns. cloneAndCloseOrigCursor and
 * iterateAndCloseCursor close the cursor in a finally block, getCursorContentsAsStringArr does so
 * only when asked, and the rest leave closing to the caller. Date-time text is read by
 * parseDateTime, which treats text without an offset as UTC. That matches the offset-free UTC form
 * that mWriteDateTimeFormatter writes.
 */
package ie.renvalix.android.core.database;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import ie.renvalix.android.core.logging.LoggerInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CursorUtils 
{
	/**
	 * Called once per row while the cursor sits on that row; the value it returns becomes that
	 * row's entry in the list from iterateCursor.
	 */
	public interface RowCB<T>
	{
		public T consume( Cursor cursor );
	}
	
	/**
	 * Copies every row and column into a MatrixCursor held in memory. The source is left open and
	 * positioned past its last row. The initial capacity of 1 only sizes the first allocation; the
	 * MatrixCursor grows as rows are added.
	 */
	public static Cursor cloneCursor( final Cursor cursor )
	{
		final String[] columns = cursor.getColumnNames();
		final MatrixCursor newCursor = new MatrixCursor( columns, 1 );
		
		iterateCursor( cursor, new RowCB<Object>()
				{
					@Override
					public Object consume(Cursor c) 
					{
						MatrixCursor.RowBuilder rb = newCursor.newRow();
						
						for( int col_idx = 0; col_idx < columns.length; ++col_idx )
						{
							
							// Values are copied by their stored type, with floats widened to
							// Double and integers to Long, so the copy returns the same types as
							// the source.
							switch( c.getType(col_idx) )
							{
							case Cursor.FIELD_TYPE_BLOB:
								rb.add( c.getBlob(col_idx));
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								rb.add( Double.valueOf( c.getDouble(col_idx) ) );
								break;
							case Cursor.FIELD_TYPE_INTEGER:
								rb.add( Long.valueOf( c.getLong(col_idx) ) );
								break;
							case Cursor.FIELD_TYPE_NULL:
								rb.add( null );
								break;
							case Cursor.FIELD_TYPE_STRING:
								rb.add( c.getString(col_idx) );
								break;
							default:
								throw new RuntimeException( "unexpected data type in cursor: " + c.getType(col_idx) );
							}
						}
						
						return null;
					}
				} );
		
		return newCursor;
	}
	
	
	/**
	 * The finally block closes the source even when cloning throws; on success the returned copy
	 * no longer depends on it.
	 */
	public static Cursor cloneAndCloseOrigCursor( Cursor cursor )
	{
		try
		{
			return cloneCursor(cursor);
		}
		finally
		{
			cursor.close();
		}
	}
	
	/**
	 * moveToFirst resets the position, so where the cursor started does not matter. An empty
	 * cursor yields an empty list, and a null cursor throws.
	 */
	public static <T> List<T> iterateCursor( Cursor cursor, RowCB<T> row_cb )
	{
		List<T> ret_list;
		
		if (cursor == null)
		{
			throw new RuntimeException( "CursorUtils iterateCursor - failed to open cursor" );
		}
		
		ret_list = new LinkedList<T>();
		
		if (cursor.moveToFirst() == true)
		{
			do
			{
				ret_list.add( row_cb.consume(cursor) );
			} while (cursor.moveToNext() == true);
		}
		
		return ret_list;
	}
	
	/**
	 * The null check comes before the try so that close is never called on a null cursor.
	 */
	public static <T> List<T> iterateAndCloseCursor( Cursor cursor, RowCB<T> row_cb )
	{
		if (cursor == null)
		{
			throw new RuntimeException( "CursorUtils iterateCursor - failed to open cursor" );
		}

		try
		{
			return iterateCursor( cursor, row_cb );
		}
		finally
		{
			cursor.close();
		}
	}
	
    /**
     * Builds one object from the current row. The class needs a no-argument constructor, and since
     * setAccessible is never called, its fields must be writable from this class. The map keys
     * must be lower-case column names, as cursorToObjectList builds them; for example, field
     * "userId" is looked up as "userid". Only fields declared on the class itself are filled, not
     * inherited ones.
     */
    public static <T> T cursorRowToObject( Cursor cursor, Class<T> clazz, Map<String, Integer> col_name_idx_map ) 
    		throws IllegalAccessException, InstantiationException
    {
    	T                         obj;
    	
       obj = clazz.newInstance();

       // every declared field except synthetic ones and serialVersionUID is filled from the row
       final Iterable<Field> to_load = Iterables.filter( Arrays.asList(clazz.getDeclaredFields()), new Predicate<Field>()
			     {
			    public boolean apply(java.lang.reflect.Field input) 
			    {
			       return !input.isSynthetic() && !input.getName().equals("serialVersionUID"); 
			    }
			     } );
          
	    // Throws when the filter leaves no field to load.
	    if (Iterables.isEmpty( to_load ) == true)
	    {
	       throw new IllegalArgumentException("DBWrapper.cursorToObject - failed to get list of fields or class has no public fields");
	    }
	    
		for( Field f : to_load )
		{
			Integer col_idx = col_name_idx_map.get(f.getName().toLowerCase());
		
			if (col_idx == null)
			{
				throw new RuntimeException( "Column '" + f.getName() + "' not found in query result. Check that your query columns match the fields of your class." );
			}
			
			// A SQL NULL sets the field to null. On a primitive field such as int, Field.set
			// rejects the null with an IllegalArgumentException.
			if (cursor.isNull(col_idx) == true)
			{
				f.set(obj, null );
			}
			else
			{
			   // Boxed and primitive types share a branch because Field.set unboxes the value for
			   // primitive fields.
			   if (f.getType().equals( byte[].class ) )
			   {
			      f.set(obj, cursor.getBlob( col_idx ) );
			   }
			   else if (f.getType().equals( double.class ) || f.getType().equals( Double.class ))
			   {
			      f.set(obj, cursor.getDouble( col_idx ) );
			   }
			   else if (f.getType().equals( float.class ) || f.getType().equals( Float.class ))
			   {
			      f.set(obj, cursor.getFloat( col_idx ) );
			   }
			   else if (f.getType().equals( int.class ) || f.getType().equals( Integer.class ))
			   {
			      f.set(obj, cursor.getInt( col_idx ) );
			   }
			   else if (f.getType().equals( long.class ) ||  f.getType().equals( Long.class ))
			   {
			      f.set(obj, cursor.getLong( col_idx ) );
			   }
				else if (f.getType().equals( short.class ) || f.getType().equals( Short.class ))
				{
					f.set(obj, cursor.getShort( col_idx ) );
				}
			   else if (f.getType().equals( String.class ) )
			   {
			      f.set(obj, cursor.getString( col_idx ) );
			   }
			   else if (f.getType().equals( DateTime.class ) )
			   {
				   String dt = cursor.getString( col_idx );
				   
				   f.set(obj, dt == null ? null : parseDateTime(dt) );
			   }
			   else
			   {
			      // Any other field type, such as boolean or a nested object, stops the load with
			      // an exception.
			      throw new RuntimeException( "CursorUtils.cursorRowToObject - unexpected data type in field " + f.getName() );
			   }
			}
		}

		return obj;	       
    }
    
    
    /**
     * Maps each column name, lower-cased and trimmed, to its index; for columns "ID" and " Name"
     * that gives {"id":0, "name":1}. When two names reduce to the same key, the later column's
     * index wins. The cursor is not closed here.
     */
    public static <T> List<T> cursorToObjectList( Cursor cursor, final Class<T> clazz )
    {
		String[]               col_names = cursor.getColumnNames();
		final Map<String, Integer> col_name_idx_map = new HashMap<String, Integer>();
		
		for( int i=0; i<col_names.length; ++i )
		{
			col_name_idx_map.put( col_names[i].toLowerCase().trim(), i);
		}

    	try	
    	{
    		return iterateCursor( cursor, new RowCB<T>()
    				{
	    				@Override
	    				public T consume(Cursor cursor) 
	    				{
	    					return CursorUtils.cursorToObjectEx(cursor, clazz, col_name_idx_map);
	    				}

    				} 
    		);
    	}
    	catch( Exception err )
    	{
    		// Any failure while loading a row, including the already-wrapped reflection errors,
    		// surfaces as a RuntimeException, and no partial list is returned.
    		throw new RuntimeException( err );
    	}
    }
    
    
    /**
     * Wraps the checked reflection exceptions so the RowCB callback, which cannot throw checked
     * exceptions, can call cursorRowToObject.
     */
    private static <T> T cursorToObjectEx( Cursor cursor, Class<T> clazz, Map<String, Integer> col_name_idx_map )
    {
    	try 
    	{
			return cursorRowToObject( cursor, clazz, col_name_idx_map );
		} 
    	catch ( Exception err ) 
    	{
    		throw new RuntimeException( err );
		}
    }
    
    
    /**
     * just reads a single column value and returns it
     */
    @SuppressWarnings("unchecked")
	public static <T>  T cursorToPrimitive( Cursor cursor, int col_idx, Class<T> type )
    {
       // The null check comes before the type dispatch, so a NULL column returns null even when
       // the requested type is unsupported.
       if( cursor.isNull(col_idx) == true )
       {
    	   return null;
       }
       
	   if (type.equals( byte[].class ) )
	   {
	      return (T)cursor.getBlob( col_idx );
	   }
	   else if (type.equals( double.class ) || type.equals( Double.class ))
	   {
	      return (T)Double.valueOf( cursor.getDouble( col_idx ) );
	   }
	   else if (type.equals( float.class ) || type.equals( Float.class ))
	   {
	      return (T)Float.valueOf( cursor.getFloat( col_idx ) );
	   }
	   else if (type.equals( int.class ) || type.equals( Integer.class ))
	   {
	      return (T)Integer.valueOf( cursor.getInt( col_idx ) );
	   }
	   else if (type.equals( long.class ) || type.equals( Long.class ))
	   {
	      return (T)Long.valueOf( cursor.getLong( col_idx ) );
	   }
	   else if (type.equals( short.class ) || type.equals( Short.class ))
	   {
	      return (T)Short.valueOf( cursor.getShort( col_idx ) );
	   }
	   else if (type.equals( String.class ) )
	   {
	      return (T)cursor.getString( col_idx );
	   }
	   else if (type.equals( DateTime.class ) )
	   {
		   String dt = cursor.getString( col_idx );
		   
		   // The string is never null here because of the earlier isNull check.
		   return dt == null ? null : (T)parseDateTime(dt);
	   }

       throw new RuntimeException( "DBWrapper cursorToPrimitive - unexpected data type in column " + col_idx );
    }
    
    /**
     * Returns a header line of column names framed by separator lines, then one line per row and a
     * closing separator. Each value is followed by a tab, so every line ends in a trailing tab.
     * The cursor is closed in the finally block only when close_cursor is true, including when the
     * walk throws.
     */
    public static List<String> getCursorContentsAsStringArr( Cursor cursor, boolean close_cursor )
    {
		List<String>        ret;

		try
		{
    		final String[]      columns;
    		
    		ret = new ArrayList<String>();
    		
			columns = cursor.getColumnNames();
	
			{
				StringBuilder sb = new StringBuilder();
				
				for ( String column : columns )
				{
					sb.append( column + "\t" );
				}
				
				ret.add(  "****************************" );
				ret.add(  sb.toString() );
				ret.add(  "****************************" );
			}
	
			iterateCursor( cursor, new RowCB<Object>()
					{
						@Override
						public Object consume(Cursor c) 
						{
							StringBuilder sb = new StringBuilder();
							
							for( int col_idx = 0; col_idx < columns.length; ++col_idx )
							{
	
								switch( c.getType(col_idx) )
								{
								case Cursor.FIELD_TYPE_NULL:
									sb.append( "null" + "\t" );
									break;							
								case Cursor.FIELD_TYPE_BLOB:
									StringBuilder sb2 = new StringBuilder();
									byte[] the_data = c.getBlob(col_idx);
									
									for (byte b : the_data)
									{
										// Blob bytes are written as signed decimal values, each
										// followed by a comma; the bytes 0x01 and 0xFF give
										// "1,-1,".
										sb2.append( b + "," );
									}
									
									sb.append( sb2 + "\t" );
									break;
								case Cursor.FIELD_TYPE_FLOAT:
									sb.append( Double.toString( c.getDouble(col_idx) ) + "\t" );
									break;
								case Cursor.FIELD_TYPE_INTEGER:
									sb.append( Long.toString( c.getLong(col_idx) ) + "\t" );
									break;
								case Cursor.FIELD_TYPE_STRING:
									sb.append( c.getString(col_idx) + "\t" );
									break;
								default:
									throw new RuntimeException( "unexpected data type in cursor: " + c.getType(col_idx) );
								}
							}
	
							ret.add(  sb.toString() );
	
							return null;
						}
						} );
			
			ret.add(  "****************************" );
		}
		finally
		{
			if (close_cursor == true)
			{
				cursor.close();
			}
		}
		
		return ret;
    }
    
    /**
     * Writes the same layout as getCursorContentsAsStringArr, one logger.i call per line. It moves
     * the cursor past its last row and does not close it.
     */
    public static void printCursorContents( Context ctx, LoggerInterface logger, String logtag, Cursor cursor )
    {
    	final String[]      columns;
    	
		columns = cursor.getColumnNames();

		{
			StringBuilder sb = new StringBuilder();
			
			for ( String column : columns )
			{
				sb.append( column + "\t" );
			}
			
			logger.i( ctx, logtag, "****************************" );
			logger.i( ctx, logtag, sb.toString() );
			logger.i( ctx, logtag, "****************************" );
		}

		iterateCursor( cursor, new RowCB<Object>()
				{
					@Override
					public Object consume(Cursor c) 
					{
						StringBuilder sb = new StringBuilder();
						
						for( int col_idx = 0; col_idx < columns.length; ++col_idx )
						{

							switch( c.getType(col_idx) )
							{
							case Cursor.FIELD_TYPE_NULL:
								sb.append( "null" + "\t" );
								break;							
							case Cursor.FIELD_TYPE_BLOB:
								StringBuilder sb2 = new StringBuilder();
								byte[] the_data = c.getBlob(col_idx);
								
								for (byte b : the_data)
								{
									sb2.append( b + "," );
								}
								
								sb.append( sb2 + "\t" );
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								sb.append( Double.toString( c.getDouble(col_idx) ) + "\t" );
								break;
							case Cursor.FIELD_TYPE_INTEGER:
								sb.append( Long.toString( c.getLong(col_idx) ) + "\t" );
								break;
							case Cursor.FIELD_TYPE_STRING:
								sb.append( c.getString(col_idx) + "\t" );
								break;
							default:
								throw new RuntimeException( "unexpected data type in cursor: " + c.getType(col_idx) );
							}
						}

						logger.i( ctx, logtag, sb.toString() );

						return null;
					}
					} );
		
		logger.i( ctx, logtag, "****************************" );
    }
    
    /**
     * Writes in UTC with millisecond precision and no offset, which is the form DBParamIn stores
     * for DateTime values.
     */
    public static final DateTimeFormatter mWriteDateTimeFormatter = DateTimeFormat.forPattern( "yyyy-MM-dd HH:mm:ss.SSS" ).withZoneUTC();
    /**
     * Needs an offset at the end of the text, and has no fixed zone, so the parsed offset is kept
     * until toDateTime converts it.
     */
    public static final DateTimeFormatter mParseDateTimeFormatter = DateTimeFormat.forPattern( "yyyy-MM-dd HH:mm:ss.SSSZ" );
    
    /**
     * True when the text carries no zone: no "+" or "-" offset and no trailing "Z".
     */
    private static boolean hasNoZone( String dt_str )
    {
    	// The regex only looks for a dash offset at the very end, such as "-05:00" or "-0500". The
    	// dashes between the date parts are not followed by a final four-digit offset, so they do
    	// not count as a zone.
    	return dt_str.contains("+") == false && dt_str.endsWith("Z") == false && dt_str.matches(".*-\\d{2}:?\\d{2}") == false;
    }

    /**
     * parses an incoming dt (which can be null), and returns it as a UTC datetime object
     * @param dt_str
     */
    public static DateTime parseDateTime( String dt_str )
    {
    	if (dt_str == null)
    	{
    		return null;
    	}
    	else if (hasNoZone( dt_str ))
    	{
    		// Appending "Z" lets the offset-requiring pattern parse zone-free text as a UTC time.
    		return DateTime.parse( dt_str + "Z", mParseDateTimeFormatter ).toDateTime( DateTimeZone.UTC );
    	}
    	else
    	{
    		return DateTime.parse( dt_str, mParseDateTimeFormatter ).toDateTime( DateTimeZone.UTC );
    	}
    }
    
    /**
  	* parses an incoming dt (which can be null), and returns it as a datetime object in the default local time zone
  	* @param dt_str
  	*/
	public static DateTime parseDateTimeToLocalTime( String dt_str )
	{
		if (dt_str == null)
		{
			return null;
		}
		else if (hasNoZone( dt_str ))
		{
			// The default zone is read on every call, so a change to the device zone affects later
			// results.
			return DateTime.parse( dt_str + "Z", mParseDateTimeFormatter ).toDateTime( DateTimeZone.forTimeZone(TimeZone.getDefault()) );
		}
		else
		{
			return DateTime.parse( dt_str, mParseDateTimeFormatter ).toDateTime( DateTimeZone.forTimeZone(TimeZone.getDefault() ) );
		}
	}
    
    
    
}
