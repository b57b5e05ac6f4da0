package ie.renvalix.android.core.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import ie.renvalix.android.core.logging.LibraryLogger;
import ie.renvalix.android.core.logging.LogCatLogger;
import ie.renvalix.android.core.logging.LoggerInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for database access. Each instance wraps one SQLiteDatabase and by default requires
 * every read and write to run inside a transaction opened with beginTransaction. Instances made
 * from a SQLiteOpenHelper share that helper per database path through a reference count.
 */
public abstract class DBWrapper implements LibraryLogger
{
	// -------------------------------------------------------------
	// Support variables
	// -------------------------------------------------------------
	private static final LogCatLogger logCatLogger = new LogCatLogger();
	/**
	 * getCanonicalName returns null for an anonymous class, so anonymous subclasses log under
	 * DBWrapper's name.
	 */
	private final String LOGTAG = (getClass().isAnonymousClass() ? DBWrapper.class : getClass()).getCanonicalName();
	/**
	 * getLogger runs while this field is initialized, before any subclass field or constructor
	 * body, so an override cannot rely on subclass state being set.
	 */
	private LoggerInterface btLogger = this.getLogger();
	
	// -------------------------------------------------------------
	// Instance variable
	// -------------------------------------------------------------
	boolean mInTransaction = false, mEnforceTransactionPolicy = true;	
	// set when the database was opened writable with write-ahead logging enabled
	boolean mExclusiveLockRequired = false;
	Context mCtx;
	SQLiteDatabase mDB;
	// number of open DBWrapper instances per database path; the helper is closed when it drops to zero
	protected static final Map<String, Integer> mDbReferenceCounts = new HashMap<String, Integer>();
	SQLiteOpenHelper mDbHelper;
	
  // -------------------------------------------------------------
	// Classes and Enums
	// -------------------------------------------------------------
  public enum SQLiteConflictAction {
    /**
     * Each constant holds the conflict clause placed right after INSERT in insertWithOnConflict;
     * updates always use OR ROLLBACK instead.
     */
    ROLLBACK ("OR ROLLBACK"), 
    ABORT ("OR ABORT"),
    FAIL ("OR FAIL"),
    IGNORE ("OR IGNORE"),
    REPLACE ("OR REPLACE");
    private String sql;
    private SQLiteConflictAction (String sql) {this.sql = sql;}
    public String getSql() {return sql;}
  };
	
	// -------------------------------------------------------------
	// Constructor
	// -------------------------------------------------------------
	protected DBWrapper(Context ctx) {
	  // Leaves mDB and mDbHelper unset; until a subclass assigns mDB, isOpen is false and close
	  // does nothing.
	  mCtx = ctx;
	}
		
	// -------------------------------------------------------------
	// Constructor
	// -------------------------------------------------------------
	/**
	 * This constructor creates an object of type DBWrapper from an existing SQLiteDatabase 
	 * database object. It will close this wrapper on any exception.
	 * @param ctx Android context
	 */
	public DBWrapper(Context ctx, SQLiteDatabase db){
		try {		  
		  mDbHelper = null;
		  mDB = db;
		  mCtx = ctx;
		   
		  // Write-ahead logging is enabled only on an open, writable handle; read-only or closed
		  // handles are wrapped as they are.
		  if (! mDB.isReadOnly() && mDB.isOpen())
		    mDB.enableWriteAheadLogging();		  	  
		}
  	catch (RuntimeException e){
  		// On failure the partly built wrapper is released before the exception is passed on.
  		this.close();
  		throw e;
  	}
  }
  
	/**
	 * This constructor creates an instance of DBWrapper using an instance of SQLiteOpenHelper
	 * @param ctx
	 * @param dbHelper
	 * @throws RuntimeException
	 */
	public DBWrapper(Context ctx, SQLiteOpenHelper dbHelper, boolean requireExclusiveLock) {		
		mCtx = ctx;
		
		if (dbHelper == null) {
			throw new RuntimeException("DBWrapper ctor - SQLiteDatabase instance was null");
		}

		try{
			mDbHelper = dbHelper;
		  
		  // Write-ahead logging is requested on the helper before the writable database is
		  // obtained, so the connection opens with it. Otherwise getReadableDatabase is used and
		  // write-ahead logging is not requested.
		  if (requireExclusiveLock){
		    if (mDbHelper != null) // theoretically should be impossible
		      mDbHelper.setWriteAheadLoggingEnabled(true);
		  
			  mDB = mDbHelper.getWritableDatabase();
			  mExclusiveLockRequired = true;		    
		  } 
		  else {		    
		    mDB = mDbHelper.getReadableDatabase();    
	    }
		  
			// The count is keyed by database path and shared by all wrappers in the process, so
			// two wrappers opened through helpers on the same file give a count of 2. The map
			// itself is the lock for every read and write of it.
			synchronized (mDbReferenceCounts) {			  	 		  
			  Integer refCount = mDbReferenceCounts.get(mDB.getPath());
			  
			  if (refCount == null)
			    refCount = 1;
			  else 
			    refCount++;
			  			  
			  mDbReferenceCounts.put(mDB.getPath(), refCount);			
			}			  
		}  
		catch (RuntimeException e){
			// If opening or counting fails, close runs on the partial state before rethrowing;
			// with mDB still null it returns at once.
			this.close();
			throw e;
		}
	}
	
	// -------------------------------------------------------------
	// Methods
	// -------------------------------------------------------------  
  public boolean isOpen(){
    return ((mDB != null) && mDB.isOpen());
  }
  
	/**
	 * This method closes this DBWrapper instance's connection
	 */
	public void close(){
	  // A wrapper whose database was never set, such as one from the protected constructor or a
	  // failed open, has nothing to release.
	  if (mDB == null) return;
	  
	  try{
		 // An open transaction is rolled back before releasing. If the rollback itself throws, the
		 // connection is closed directly and the exception rethrown, while the finally block still
		 // updates the count.
		 if (mInTransaction){
	     try {
	       this.rollbackTransaction();
	     }
	     catch (RuntimeException e){
	       mDB.close();
	       mInTransaction = false;
	       throw e;
	     }
		 }
		}
	  finally{
	    // Cleared before the count is touched, so it is reset even when the rollback fails.
	    mExclusiveLockRequired = false;
	    
	    // Wrappers built from an existing SQLiteDatabase are not counted, and this method does not
	    // close that database except when rolling back fails.
	    if (mDbHelper != null) {
  	  synchronized (mDbReferenceCounts){
  	    Integer refCount = mDbReferenceCounts.get(mDB.getPath());
  	    
  	    // A path that was never counted is logged and left alone, so the helper is not closed from
  	    // here.
  	    if (refCount == null){
  	      btLogger.e(mCtx, LOGTAG, "Programming error, database not found in reference counting map"); 
  	      return;
  	    }
  	    
  	    refCount--;
  	    
  	    // Only the last wrapper on a path closes the helper. With a count of 2, the first close
  	    // leaves 1 and keeps the helper open; the second reaches 0, closes it and drops the map
  	    // entry.
  	    if (refCount <= 0){
  	      if (mDbHelper != null)
  	        mDbHelper.close();
  	      mDbReferenceCounts.remove(mDB.getPath());  	     
  	    }
  	    else {
  	      mDbReferenceCounts.put(mDB.getPath(), refCount);
  	    }
  	    mDbHelper = null;
  	  }
	    }
	  }
	}
	
	/**
	 * This method returns an SQLiteDatabase object to obtain a SQLiteDatabase object allowing you to access 
	 * the basic SQLiteDatabase interface for rare cases when the here provided API doesn't provide required 
	 * functionality
	 * @return An SQLiteDatabase object
	 */
	public SQLiteDatabase getConnection() {
	  // Transactions begun or ended directly on this handle are not seen by mInTransaction.
	  return mDB;
	}  

  //---------------------------------------------------------
	// Transaction Management
	//---------------------------------------------------------

  /**
   * This function allows you to start a transaction on the DBWrapper instance
   */
  public void beginTransaction(){
  	if (mInTransaction){
  		throw new RuntimeException("Already in transaction");
  	}
  	   	
  	// Up to 30 attempts are made, with a 100 ms sleep after each of the first 29 failures, about
  	// 2.9 seconds of waiting in all. Only SQLiteDatabaseLockedException is retried; any other
  	// failure propagates at once and leaves mInTransaction false.
  	for (int i = 30; i > 0; i--){
  		try{
  			mDB.beginTransactionNonExclusive();
  		}
  		catch (SQLiteDatabaseLockedException e){
  			btLogger.w(mCtx, LOGTAG, e);
  			
  			if (i == 1){
  				throw new RuntimeException("Could not start immediate transaction within 1 second");
  			}
  			
  			try{
  				Thread.sleep(100);
  			}
  			catch (InterruptedException e2){
  				throw new RuntimeException(e2);
  			}
  			
  			continue;
  		}
  		
  		break;
  	}
  	
    // Set only after the transaction really began, so a failed start leaves the wrapper out of
    // transaction.
    mInTransaction = true;    
  }

  public void commitTransaction() {
    if (mEnforceTransactionPolicy && ! mInTransaction){
      throw new RuntimeException("Not in transaction");
    }
    
  	// Marking success before ending is what makes endTransaction commit; without it the work is
  	// rolled back.
  	mDB.setTransactionSuccessful();	
  	mDB.endTransaction();
    	
  	mInTransaction = false;
  }

  public void rollbackTransaction(){  
    if (mEnforceTransactionPolicy && ! mInTransaction){
      throw new RuntimeException("Not in transaction");
    }

  	// The flag is cleared even when endTransaction throws, so the wrapper can begin a new
  	// transaction afterwards.
  	try{
    	mDB.endTransaction();
  	}
  	finally{
  		mInTransaction = false;
  	}
  }
  
	//---------------------------------------------------------
	// Fetching Data
	//---------------------------------------------------------
  
  /**
   * This method makes it easy to get back the first column of a query's result
   * @param sql - the SQL statement to be executed
   * @param qryParams - the bind-values to be used for the statement (if required)
   * @param type - the class of the column values
   * @return a List of the column values
   */
  public <T>List<T> runColumnQuery (String sql, WhereArgList qryParams, final Class<T> type) throws Exception
	{	  
	  // Only column 0 of each row is read; other columns are ignored.
	  return this.runQuery(sql, qryParams, new CursorUtils.RowCB<T>(){@Override public T consume(Cursor recordSet){
      return CursorUtils.cursorToPrimitive(recordSet, 0, type);
    }});
	}
  
  public <T>List<T> runQuery(String sql, WhereArgList qryParams, final CursorUtils.RowCB<? extends T> cb){
    // Every query and change method refuses to run outside beginTransaction unless the policy was
    // turned off with setTransactionPolicyEnforced(false).
    if (mEnforceTransactionPolicy && ! mInTransaction){
      throw new RuntimeException("Not in transaction");
    }
    
    Cursor c = this.rawQueryWithFactoryHelper(sql, qryParams);
    
    try{
      // The adapter turns a RowCB<? extends T> into the RowCB<T> that iterateCursor takes. The
      // cursor is closed whatever the callback does.
      return this.iterateCursor(c, new CursorUtils.RowCB<T>(){public T consume(Cursor recordSet){return cb.consume(recordSet);}});
    }
    finally{
      if (c != null)
        c.close();   
    }
  }
	
	public <T>List<T> runQuery(String sql, WhereArgList qryParams, Class<T> type) {
    if (mEnforceTransactionPolicy && ! mInTransaction){
      throw new RuntimeException("Not in transaction");
    }
	  
    Cursor c = this.rawQueryWithFactoryHelper(sql, qryParams);
    
    try{
      return CursorUtils.cursorToObjectList(c, type);
    }
    finally{
      c.close();
    }
  }
	
	/**
	 * Runs without the transaction check that the other query methods apply.
	 */
	public void logQueryResult(String queryDescription, String sql, WhereArgList whereArgs){
	  Cursor c = this.rawQueryWithFactoryHelper(sql, whereArgs);
	  
	  try {
      CursorUtils.printCursorContents(mCtx, btLogger, queryDescription, c);
	  }
	  finally{
	    c.close();
	  }
	}
	
	/**
	 * Query the given table, returning a {@link Cursor} over the result set.
	 *
	 * @param table The table name to compile the query against.
	 * @param columns A list of which columns to return. Passing null will
	 *            return all columns, which is discouraged to prevent reading
	 *            data from storage that isn't going to be used.
	 * @param selection A filter declaring which rows to return, formatted as an
	 *            SQL WHERE clause (excluding the WHERE itself). Passing null
	 *            will return all rows for the given table.
	 * @param selectionArgs You may include ?s in selection, which will be
	 *         replaced by the values from selectionArgs, in order that they
	 *         appear in the selection. The values will be bound as Strings.
	 * @param groupBy A filter declaring how to group rows, formatted as an SQL
	 *            GROUP BY clause (excluding the GROUP BY itself). Passing null
	 *            will cause the rows to not be grouped.
	 * @param having A filter declare which row groups to include in the cursor,
	 *            if row grouping is being used, formatted as an SQL HAVING
	 *            clause (excluding the HAVING itself). Passing null will cause
	 *            all row groups to be included, and is required when row
	 *            grouping is not being used.
	 * @param orderBy How to order the rows, formatted as an SQL ORDER BY clause
	 *			   (excluding the ORDER BY itself). Passing null will use the
	 *            default sort order, which may be unordered.
	 * @param limit Limits the number of rows returned, formatted as a LIMIT clause
	 *            (excluding the LIMIT itself). Passing null denotes no LIMIT clause.
	 * @return A {@link Cursor} object, which is positioned before the first entry. Note that
	 * {Cursor}s are not synchronized, see the documentation for more details.
	 * @see Cursor
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit){
	  if (mEnforceTransactionPolicy && ! mInTransaction){
      throw new RuntimeException("Not in transaction");
    }

		return CursorUtils.cloneAndCloseOrigCursor(mDB.query(table, columns, selection, selectionArgs, 
		  groupBy, having, orderBy, limit));
	}
	
	public Cursor query(String sql, WhereArgList whereArgs){
    if (mEnforceTransactionPolicy && ! mInTransaction){
      throw new RuntimeException("Not in transaction");
    }

    return CursorUtils.cloneAndCloseOrigCursor(rawQueryWithFactoryHelper(sql, whereArgs));
	}
  
	//---------------------------------------------------------
	// Data Manipulations
	//---------------------------------------------------------	
	public int runUpdateOrDelete(String statement, DBParamIn... params) {
	  if (mEnforceTransactionPolicy && ! mInTransaction){
      throw new RuntimeException("Not in transaction");
    }
	  
    logCatLogger.v(mCtx, LOGTAG, "runUpdateOrDelete " + statement);
		
    SQLiteStatement stmt = mDB.compileStatement(statement);
    
    try{
      // Parameters bind to positions 1, 2, ... in array order. Only null, String, Long, Double and
      // byte[] are accepted; an Integer or any other type throws, so whole numbers must be passed
      // as Long.
      for (int i = 0; i < params.length; i++){
  			Object o = params[i].getParamValue();
  			
  			if (o == null){
  				stmt.bindNull(i + 1);
  			}
  			else if (o instanceof String){
  				stmt.bindString(i + 1, (String) o);
  			}
  			else if (o instanceof Long){
  				stmt.bindLong(i + 1, (Long) o);
  			}
  			else if (o instanceof Double){
  				stmt.bindDouble(i + 1, (Double) o);
  			}
  			else if (o instanceof byte[]){
  				stmt.bindBlob(i + 1, (byte[]) o);
  			}
  			else {
  				throw new RuntimeException("unexpected argument type for statement " + statement + " idx: " + (i + 1) + " type: " + o.getClass().getCanonicalName());
  			}
  		}
      	
  		return stmt.executeUpdateDelete();
    }
    finally{
      // Closed in finally so a binding error or failed execution does not leave the compiled
      // statement open.
      stmt.close();
    }	
	}
	    
  public void execSql(String statement, DBParamIn... params){ 
	  if (mEnforceTransactionPolicy && ! mInTransaction){
      throw new RuntimeException("Not in transaction");
    }
	  
    logCatLogger.v(mCtx, LOGTAG, "execSql " + statement);
		
    SQLiteStatement stmt = mDB.compileStatement(statement);
    
    try{
      for (int i = 0; i < params.length; i++){
  			Object o = params[i].getParamValue();
  			
  			if (o == null){
  				stmt.bindNull(i + 1);
  			}
  			else if (o instanceof String){
  				stmt.bindString(i + 1, (String) o);
  			}
  			else if (o instanceof Long){
  				stmt.bindLong(i + 1, (Long) o);
  			}
  			else if (o instanceof Double){
  				stmt.bindDouble(i + 1, (Double) o);
  			}
  			else if (o instanceof byte[]){
  				stmt.bindBlob(i + 1, (byte[]) o);
  			}
  			else {
  				throw new RuntimeException("unexpected argument type for statement " + statement + " idx: " + (i + 1) + " type: " + o.getClass().getCanonicalName());
  			}
  		}
      	
      stmt.execute();
    }
    finally{
      stmt.close();
    }
  }
  
  public int execSqlWithAffectedRowsCount(String statement, DBParamIn... params){ 
    if (mEnforceTransactionPolicy && ! mInTransaction){
      throw new RuntimeException("Not in transaction");
    }
    
    logCatLogger.v(mCtx, LOGTAG, "execSql " + statement);
    
    SQLiteStatement stmt = mDB.compileStatement(statement);
    long retVal;
    
    try{
      for (int i = 0; i < params.length; i++){
        Object o = params[i].getParamValue();
        
        if (o == null){
          stmt.bindNull(i + 1);
        }
        else if (o instanceof String){
          stmt.bindString(i + 1, (String) o);
        }
        else if (o instanceof Long){
          stmt.bindLong(i + 1, (Long) o);
        }
        else if (o instanceof Double){
          stmt.bindDouble(i + 1, (Double) o);
        }
        else if (o instanceof byte[]){
          stmt.bindBlob(i + 1, (byte[]) o);
        }
        else {
          throw new RuntimeException("unexpected argument type for statement " + statement + " idx: " + (i + 1) + " type: " + o.getClass().getCanonicalName());
        }
      }
        
      stmt.execute();
    }
    finally{
      stmt.close();
    }
    
    try{
      // CHANGES() reports the rows changed by the most recent INSERT, UPDATE or DELETE on the
      // connection, so it must run right after the statement above and before any other change.
      stmt = mDB.compileStatement("SELECT CHANGES()");
      retVal = stmt.simpleQueryForLong();
    }
    finally{
      stmt.close();
    }
    
    // CHANGES() is read as a long and narrowed to int.
    return (int)retVal;
  }
	
  /**
   * Convenience method for inserting a row into the database.
   *
   * @param table the table to insert the row into
   * @param nullColumnHack SQL doesn't allow inserting a completely empty row,
   *            so if initialValues is empty this column will explicitly be
   *            assigned a NULL value
   * @param values this map contains the initial column values for the row. The keys
   *            should be the column names and the values the column values
   * @return the row ID of the newly inserted row, or -1 if an error occurred
   */ 	
  public long insert(String table, String nullColumnHack, DBParamInMap values) {
    return this.insert(table, (SQLiteConflictAction)null, nullColumnHack, values);
  }
  	
  /**
   * Convenience method for inserting a row into the database.
   *
   * @param table the table to insert the row into
   * @param conflictAction This defines the conflict resolution mode
   * @param nullColumnHack SQL doesn't allow inserting a completely empty row,
   *            so if initialValues is empty this column will explicitly be
   *            assigned a NULL value
   * @param values this map contains the initial column values for the row. The keys
   *            should be the column names and the values the column values
   * @return the row ID of the newly inserted row, or -1 if an error occurred
   */ 	
  public long insert(String table, SQLiteConflictAction conflictAction, String nullColumnHack, DBParamInMap values) {
    if (mEnforceTransactionPolicy && ! mInTransaction){
      throw new RuntimeException("Not in transaction");
    }
    
    return this.insertWithOnConflict(table, conflictAction, nullColumnHack, values);
  } 	
    
  /**
   * Convenience method for updating a row in the database.
   *
   * @param table the table to update in
   * @param values a map from column names to new column values. null is a
   *            valid value that will be translated to NULL.
   * @param whereClause the optional WHERE clause to apply when updating.
   *            Passing null will update all rows.
   * @param whereParams the parameters to be passed on with whereClause as bound parameters
   * @return the number of rows affected
   */
  public int update(String table, DBParamInMap values, String whereClause, WhereArgList whereParams){
    if (mEnforceTransactionPolicy && ! mInTransaction){
      throw new RuntimeException("Not in transaction");
    }
    
    return this.updateWithOnConflict(table, values, whereClause, whereParams);
  }
  
  public void updateOrInsert(String table, DBParamInMap values, String whereClause, WhereArgList whereParams){
    if (mEnforceTransactionPolicy && ! mInTransaction){
      throw new RuntimeException("Not in transaction");
    }
    
    int rows = this.update(table, values, whereClause, whereParams);
    
    // Checked after the update has run, so when several rows matched they are already changed and
    // only the enclosing transaction can undo it.
    if (rows > 1){
      throw new RuntimeException("updating more than 1 rows is not allowed with this function");
    }
    
    // The insert uses only values, so the columns the where clause matches on must be in values
    // for the new row to match next time.
    if (rows == 0){
      this.insert(table, (String) null, values);
    }  	
  }

  public int updateOrInsertWithAffectedRows(String table, DBParamInMap values, String whereClause, WhereArgList whereParams){
    return this.updateOrInsertWithAffectedRows(table, (SQLiteConflictAction) null, values, whereClause, whereParams);    
  }

  public int updateOrInsertWithAffectedRows(String table, SQLiteConflictAction conflictAction, DBParamInMap values, 
      String whereClause, WhereArgList whereParams){
    if (mEnforceTransactionPolicy && ! mInTransaction){
      throw new RuntimeException("Not in transaction");
    }
    
    int rows = this.update(table, values, whereClause, whereParams);
    
    if (rows > 1){
      throw new RuntimeException("updating more than 1 rows is not allowed with this function");
    }
    
    if (rows == 0){
      long rowId = this.insert(table, conflictAction, (String) null, values);
      
      // executeInsert returns -1 when no row was inserted, as when a conflict is ignored, and the
      // count then stays 0.
      if (rowId != -1)
      	rows = 1;
    }
    
    return rows;  	
  }
  
  /**
   * Convenience method for deleting rows in the database.
   *
   * @param table the table to delete from
   * @param whereClause the optional WHERE clause to apply when deleting.
   *            Passing null will delete all rows.
   * @param whereParams the parameters to be passed on with whereClause as bound parameters
   * @return the number of rows affected
   */ 	
  public int delete(String table, String whereClause, WhereArgList whereParams){
	  if (mEnforceTransactionPolicy && ! mInTransaction){
      throw new RuntimeException("Not in transaction");
    }
	  
    btLogger.d(mCtx, LOGTAG, "delete " + table);
		
    int idx = 0;		
    // Only values are bound; the table name and where clause are placed into the SQL text. An
    // empty or null where clause deletes every row.
    String dml = "DELETE FROM " + table + ((!TextUtils.isEmpty(whereClause)) ? " WHERE " + whereClause : "");
    SQLiteStatement stmt = mDB.compileStatement(dml);
    try{
		
    // Where parameters bind in iteration order from position 1 and must match the ? marks in the
    // where clause.
    if (whereParams != null){
      for (WhereArg p: whereParams){
  			Object o = p.getParamValue();
  			
  			if (o == null){
  				stmt.bindNull(++idx);
  			}
  			else if (o instanceof String){
  				stmt.bindString(++idx, (String) o);
  			}
  			else if (o instanceof Long){
  				stmt.bindLong(++idx, (Long) o);
  			}
  			else if (o instanceof Double){
  				stmt.bindDouble(++idx, (Double) o);
  			}
  			else if (o instanceof byte[]){
  				stmt.bindBlob(++idx, (byte[]) o);
  			}
  			else {
  				throw new RuntimeException("unexpected argument type for statement " + dml + " idx: " + (idx + 1) + " type: " + o.getClass().getCanonicalName());
  			}
  		}
  	}
		
			return stmt.executeUpdateDelete();
		}
		finally{
			stmt.close();
		}
  }
	  
  //---------------------------------------------------------
	// Cursor manipulations
	//---------------------------------------------------------	
	protected <T>List<T> iterateCursor(Cursor c, CursorUtils.RowCB<T> rowCb){
		return CursorUtils.iterateCursor(c, rowCb);
	}

	/**
	 * This method passes the given SQL to the rawQueryWithFactory routine in {@link SQLiteDatabase},
	 * setting the values of the WhereArgList in the SQLiteQuery object provided by the underlying implementation.
	 * @param sql
	 * @param whereArgs
	 * @return
	 */
	public final Cursor rawQueryWithFactoryHelper(final String sql, final WhereArgList whereArgs){
		// the bind-values are set on the query inside the cursor factory
		return mDB.rawQueryWithFactory(
			new SQLiteDatabase.CursorFactory() {
				// The values are bound here because the SQLiteQuery is only reachable inside the
				// factory. rawQueryWithFactory gets null selectionArgs, so these typed binds are
				// the only ones, and Long, Double and byte[] values keep their SQL types instead
				// of being bound as strings.
				@Override
				public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
					if (whereArgs != null){
						for (int i = 0; i < whereArgs.size(); ++i){
							Object o = whereArgs.get(i).getParamValue();
							
							if (o == null){
								query.bindNull(i + 1);
							}
							else if (o instanceof String){
								query.bindString(i + 1, (String) o);
							}
							else if (o instanceof Long){
								query.bindLong(i + 1, (Long) o);
							}
							else if (o instanceof Double){
								query.bindDouble(i + 1, (Double) o);
							}
							else if (o instanceof byte[]){
								query.bindBlob(i + 1, (byte[]) o);
							}
							else{
								throw new RuntimeException("unexpected argument type for statement " + 
									sql + " idx: " + (i + 1) + " type: " + o.getClass().getCanonicalName());
							}
						}
					}
									  
					return new SQLiteCursor(masterQuery, editTable, query);
				}
			}, sql, null, null);
	}
		
	protected int updateWithOnConflict(String table, DBParamInMap values,
		  String whereClause, WhereArgList whereArgs){

	  logCatLogger.v(mCtx, LOGTAG, "updateWithOnConflict " + table);

	  // An update with no columns to set is rejected, since SET with nothing after it is not valid
	  // SQL.
	  if (values == null || values.size() == 0) {
      throw new IllegalArgumentException("Empty values");
    }

    // With values {a, b}, whereClause "id=?" and one where arg x, this builds "UPDATE  OR ROLLBACK
    // t SET a=?,b=? WHERE id=?", bound as a, b, x. The where clause's ? marks therefore always
    // follow the SET values.
    StringBuilder sql = new StringBuilder(120);
    sql.append("UPDATE ");
    // Every update uses OR ROLLBACK, so a constraint violation rolls back the whole enclosing
    // transaction, not just this statement.
    sql.append(" OR ROLLBACK ");
    sql.append(table);
    sql.append(" SET ");

    // move all bind args to one array
    int setValuesSize = values.size();
    int bindArgsSize = (whereArgs == null) ? 0 : whereArgs.size();
    Object[] bindArgs = new Object[setValuesSize + bindArgsSize];
    int i = 0;
    // Keys are read once and each value is looked up by its key, so column names and bind values
    // stay in the same order.
    for (String colName : values.keySet()) {
      sql.append((i > 0) ? "," : "");
      sql.append(colName);      
      bindArgs[i] = values.get(colName).getParamValue();
      sql.append("=?");
      i++;
    }
    if (whereArgs != null) {
      for (i = setValuesSize; i < bindArgsSize + setValuesSize; i++) {
        bindArgs[i] = whereArgs.get(i - setValuesSize).getParamValue();
      }
    }
    if (!TextUtils.isEmpty(whereClause)) {
      sql.append(" WHERE ");
      sql.append(whereClause);
    }

    int idx = 0;
    SQLiteStatement stmt = mDB.compileStatement(sql.toString());
    try {
    for (Object o: bindArgs){
      if (o == null){
        stmt.bindNull(++idx);
      }
      else if (o instanceof String){
        stmt.bindString(++idx, (String) o);
      }
      else if (o instanceof Long){
        stmt.bindLong(++idx, (Long) o);
      }
      else if (o instanceof Double){
        stmt.bindDouble(++idx, (Double) o);
      }
      else if (o instanceof byte[]){
        stmt.bindBlob(++idx, (byte[]) o);
      }
      else {
        throw new RuntimeException("unexpected argument type for statement " + sql + " idx: " + (++idx) + " type: " + o.getClass().getCanonicalName());
      }
    }

      return stmt.executeUpdateDelete();
    } finally {
      stmt.close();
    }
  }
  
  /**
   * This method is a convenience method for inserting a row into the database.
   *
   * @param table the table to insert the row into
   * @param nullColumnHack SQL doesn't allow inserting a completely empty row,
   *            so if initialValues is empty this column will explicitly be
   *            assigned a NULL value
   * @param values this map contains the initial column values for the row. The keys
   *            should be the column names and the values the column values
   * @return the row ID of the newly inserted row, or -1 if an error occurred
   */ 	
  protected long insertWithOnConflict(String table, String nullColumnHack, DBParamInMap values) {
  	return insertWithOnConflict(table, (SQLiteConflictAction) null, nullColumnHack, values);    
  }
  
  /**
   * This method is a convenience method for inserting a row into the database.
   *
   * @param table the table to insert the row into
   * @param conflictAction This defines the conflict resolution mode
   * @param nullColumnHack SQL doesn't allow inserting a completely empty row,
   *            so if initialValues is empty this column will explicitly be
   *            assigned a NULL value
   * @param values this map contains the initial column values for the row. The keys
   *            should be the column names and the values the column values
   * @return the row ID of the newly inserted row, or -1 if an error occurred
   */ 	
  protected long insertWithOnConflict(String table, SQLiteConflictAction conflictAction, 
      String nullColumnHack, DBParamInMap values) {
    // A null conflict action means OR ROLLBACK, so a constraint violation undoes the whole
    // enclosing transaction.
    conflictAction = (conflictAction == null) ? SQLiteConflictAction.ROLLBACK : conflictAction;
    logCatLogger.v(mCtx, LOGTAG, String.format("insertWithOnConflict (%s) %s", conflictAction.getSql(), table));
    
    // Values {a, b} give "INSERT OR ROLLBACK INTO t(a,b) VALUES (?,?)". Empty or null values give
    // "INSERT OR ROLLBACK INTO t(col) VALUES (NULL)", with col taken from nullColumnHack.
    StringBuilder sql = new StringBuilder();
    sql.append("INSERT ");
    sql.append(conflictAction.getSql());
    sql.append(" INTO ");
    sql.append(table);
    sql.append('(');

    Object[] bindArgs = null;
    int size = (values != null && values.size() > 0) ? values.size() : 0;
    if (size > 0) {
      bindArgs = new Object[size];
      int i = 0;
      for (String colName : values.keySet()) {
        sql.append((i > 0) ? "," : "");
        sql.append(colName);
        bindArgs[i++] = values.get(colName).getParamValue();
      }
      sql.append(')');
      sql.append(" VALUES (");
      for (i = 0; i < size; i++) {
        sql.append((i > 0) ? ",?" : "?");
      }
    } else {
      sql.append(nullColumnHack + ") VALUES (NULL");
    }
    sql.append(')');

    int idx = 0;
    SQLiteStatement stmt = mDB.compileStatement(sql.toString());
    try{
    if (bindArgs != null) {
    for (Object o: bindArgs){
      if (o == null){
        stmt.bindNull(++idx);
      }
      else if (o instanceof String){
        stmt.bindString(++idx, (String) o);
      }
      else if (o instanceof Long){
        stmt.bindLong(++idx, (Long) o);
      }
      else if (o instanceof Double){
        stmt.bindDouble(++idx, (Double) o);
      }
      else if (o instanceof byte[]){
        stmt.bindBlob(++idx, (byte[]) o);
      }
      else {
        throw new RuntimeException("unexpected argument type for statement " + sql + " idx: " + (++idx) + " type: " + o.getClass().getCanonicalName());
      }
    }
    }
    
    	return stmt.executeInsert();
    }
    finally{
    	stmt.close();
    }
  }  
	
  //---------------------------------------------------------
  // Accessors
  //---------------------------------------------------------
  
  /**
   * This method allows you to selectively enforce the general transaction policy that operations performed
   * with a DBWrapper object must be contained in a transaction. Please be aware though, 
   * that changing the policy must definitely be preceded by setting a strategy governing how (and when) 
   * reverting the change to enable transaction enforcement will take place again.
   * @param enforce Boolean indicating if to enforce the transaction enforcement policy set by default
   */
  public void setTransactionPolicyEnforced(boolean enforce){
  	mEnforceTransactionPolicy = enforce;  	
  }
  
  /**
   * This method indicates if a policy has been set to enforce transactions with the DBWrapper instance.
   * @return The state of the enforcement flag (true if enforced, false otherwise).
   */
  public boolean getTransactionPolicyEnforced(){
  	return mEnforceTransactionPolicy;  	
  }
  
  /**
   * This method returns the path of the database. 
   * @return database path.
   */
  public String getDBPath(){
    return mDB.getPath();
  }  
}
