/*
 * Stores and reads per-driver performance data as JSON text in the performanceData table, using
 * Jackson with a module that binds domain performance types to the app's model classes. start()
 * must run first: it wraps PerformanceDBBuilder in a DBWrapper and hands it to a static lock
 * shared by every instance, and each read or write then runs through runInTransaction. A save
 * serialises the data set and passes it to insertOrUpdateWithAffectedRows, which inserts when the
 * driver has no row and otherwise updates only rows whose values differ. A read decodes each
 * matching row back into a PerformanceDataSet.
 */
package ie.renvalix.android.incab.performance.Database;

import android.content.Context;
import android.database.Cursor;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import ie.renvalix.android.core.database.CursorUtils;
import ie.renvalix.android.core.database.DBParamIn;
import ie.renvalix.android.core.database.DBParamInMap;
import ie.renvalix.android.core.database.WhereArg;
import ie.renvalix.android.core.database.WhereArgList;
import ie.renvalix.android.incab.infrastructure.lib.corelib.DBWrapper;
import ie.renvalix.android.incab.infrastructure.lib.dbsync.SyncedDBAccess;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.performance.Model.LeaderboardItem;
import ie.renvalix.android.incab.performance.Model.PerformanceDataSet;
import ie.renvalix.domainmodel.dmobjects.performance.AdvisorItem;
import ie.renvalix.domainmodel.dmobjects.performance.LeaderBoardItem;
import ie.renvalix.domainmodel.dmobjects.performance.PerformanceCategory;
import ie.renvalix.domainmodel.dmobjects.performance.PerformanceSubCategory;
import ie.renvalix.domainmodel.dmobjects.performance.ReportSet;
import ie.renvalix.domainmodel.dmobjects.performance.ScoreGrade;
import ie.renvalix.libraries.jacksoncustomisation.ISO2JodaDateDeserializer;
import ie.renvalix.libraries.jacksoncustomisation.Joda2ISODateSerializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * **DEPRECATED** Now use room database implementation
 * this class handles database operations on the driver performance table
 */

@Deprecated
public class PerformanceDataDBAccess extends SyncedDBAccess{

	private final String LOGTAG = getClass().getCanonicalName();
    private Context mCtx;
    private int driverId;

    /**
     * Static, so all instances share one TransactionState and one database connection. getLock
     * hands this lock to the base class for its transactions.
     */
    private static final TransactionState lock = new TransactionState();
    @Override
    protected TransactionState getLock() {
        return lock;
    }


    public PerformanceDataDBAccess(Context mCtx)
    {
        this.mCtx = mCtx;
    }

    /**
     * Must be called before any query or save. Calling it again replaces the connection held by
     * the shared lock for every instance. The wrapper gets ctx, while the helper gets the context
     * given to the constructor.
     */
    public synchronized void start(Context ctx)
    {
        DBWrapper newDB = new DBWrapper(ctx, new PerformanceDBBuilder(this.mCtx), true);
        newDB.setTransactionPolicyEnforced(false);
        lock.setDB(newDB);
    }

    /**
     * Both the sync hook and the open hook are empty, so the base class gets no work from them
     * here.
     */
    @Override
    protected void syncDbNow(boolean finalSync) {
    }
    @Override
    protected void openDbNow() {
    }

	/**
	 * Returns true only when at least one row was inserted or updated. A serialisation error is
	 * logged and gives false, while database errors arrive as the RuntimeException thrown by
	 * saveDriverPerformanceObj.
	 */
	public boolean saveDriverPerformanceDataSet(ie.renvalix.domainmodel.dmobjects.performance.PerformanceDataSet performanceData )
    {
        ObjectMapper mapper = new ObjectMapper();
        mapper.registerModule(getPerformanceObjectMapperModule());
        String performanceDataJSON;
        try {
            performanceDataJSON = mapper.writeValueAsString(performanceData);
            if (saveDriverPerformanceObj( performanceData.getDriverId(), performanceDataJSON)> 0)
            {
                return true;
            }
       } catch (JsonProcessingException e) {
           BTLog.e(mCtx,LOGTAG, "Error serialising performance data." ,e );
       }

        return false;
    }

	/**
	 * Writes the driver's row, keyed by DriverID, and stamps TimestampMillis with the current UTC
	 * epoch milliseconds. Returns 1 for an insert, or the number of rows an update changed. Any
	 * exception is printed and then rethrown unchecked.
	 */
	public int saveDriverPerformanceObj(final int driverID, final String  performanceDataJson)
    {
        try
        {
            return runInTransaction(new DBOp<Integer>(true)
            {
                @Override
                public Integer execute(DBWrapper db) {
                    String table = "performanceData";
                    String whereClause = "DriverID=?";
                    WhereArgList whereArgs = new WhereArgList(WhereArg.create(driverID));
                    DBParamInMap fieldVals= new DBParamInMap();
                    fieldVals.put("DriverID", DBParamIn.create(driverID));
                    fieldVals.put("PerformanceObj",DBParamIn.create(performanceDataJson));
                    fieldVals.put("TimestampMillis",DBParamIn.create(DateTime.now(DateTimeZone.UTC).getMillis()));
                    //insert or update and get the rows affected
                    return insertOrUpdateWithAffectedRows(db, table, fieldVals, whereClause, whereArgs, true);

                }
            });

        }
        catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns one PerformanceDataSet for each stored row of the driver, and an empty list when
     * there is none. Exceptions from the transaction reach the caller.
     */
    public List<PerformanceDataSet> getDriverPerformanceDataset(final int driverId) throws Exception
    {
        final WhereArgList args = new WhereArgList(WhereArg.create(driverId));
        return runInTransaction(new DBOp<List<PerformanceDataSet>>(false)
        {
            @Override
            public List<PerformanceDataSet> execute(DBWrapper conn) throws Exception
            {
                String sql = "SELECT PerformanceObj, TimestampMillis FROM performanceData"
                        + " WHERE DriverID = ?";
                return conn.runQuery(sql, args, dbRowToPerformanceDataSet);
            }
        });

    }

	public Integer deletePerformanceRecord(final Integer id) throws Exception
    {
        return runInTransaction(new DBOp<Integer>(true)
        {
            @Override
            public Integer execute(DBWrapper conn) throws Exception
            {
                String tableName = "performanceData";
                // The given id is matched against DriverID, so every row of that driver is
                // removed. The deleted count is returned.
                String whereClause = "DriverID =?";
                WhereArgList whereArgs = new WhereArgList(WhereArg.create(id));
                return conn.delete(tableName, whereClause, whereArgs);
            }
        });
    }

    /**
     * The same module is used for writing and for reading, so stored JSON maps back to the same
     * types. Joda DateTime values go to and from ISO strings, and each domain performance type is
     * bound to the app model class that Jackson builds in its place when reading.
     */
    private SimpleModule getPerformanceObjectMapperModule()
    {
        SimpleModule module = new SimpleModule();
        module.addDeserializer(DateTime.class, new ISO2JodaDateDeserializer());
        module.addSerializer(DateTime.class, new Joda2ISODateSerializer());
        module.addAbstractTypeMapping(AdvisorItem.class, ie.renvalix.android.incab.performance.Model.AdvisorItem.class );
        module.addAbstractTypeMapping(ie.renvalix.domainmodel.dmobjects.performance.PerformanceDataSet.class, PerformanceDataSet.class );
        module.addAbstractTypeMapping(ReportSet.class, ie.renvalix.android.incab.performance.Model.ReportSet.class );
        module.addAbstractTypeMapping(ScoreGrade.class, ie.renvalix.android.incab.performance.Model.ScoreGrade.class );
        module.addAbstractTypeMapping(LeaderBoardItem.class, LeaderboardItem.class );
        module.addAbstractTypeMapping(PerformanceCategory.class, ie.renvalix.android.incab.performance.Model.PerformanceCategory.class );
        module.addAbstractTypeMapping(PerformanceSubCategory.class, ie.renvalix.android.incab.performance.Model.PerformanceSubCategory.class );

        return module;
    }

    /**
     * Parses the PerformanceObj JSON of one row, with a fresh mapper for each row, and ignores
     * unknown properties. If parsing fails, the error is logged and the empty default-constructed
     * set is returned, so one bad row does not abort the whole query.
     */
    private CursorUtils.RowCB<PerformanceDataSet> dbRowToPerformanceDataSet = new CursorUtils.RowCB<PerformanceDataSet>() {
        @Override
        public PerformanceDataSet consume(Cursor cur) {

            PerformanceDataSet returnValue = new PerformanceDataSet();
            ObjectMapper mapper;
            String jsonPerformanceData ;


            int performanceObjCol = cur.getColumnIndex("PerformanceObj");
            jsonPerformanceData = cur.getString(performanceObjCol);
            mapper = new ObjectMapper();
            mapper.registerModule(getPerformanceObjectMapperModule());
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            try {
                returnValue = mapper.readValue(jsonPerformanceData, PerformanceDataSet.class);
            } catch (IOException e) {
                BTLog.e(mCtx, LOGTAG, "Error deserialising PerformanceDataSet data. " , e);
            }


                return returnValue;
        }
    };


    /**
     * Builds arguments, in map order, for each field whose name does not appear in the where
     * clause. The test is a case-insensitive substring check. For example, with DriverID=?, only
     * PerformanceObj and TimestampMillis yield arguments.
     */
    private WhereArgList convertDBParamInMapToWhereArgList(DBParamInMap fieldValues, String whereClause)
    {
        WhereArgList returnVal = new WhereArgList();

        for (Map.Entry<String, DBParamIn> hashMapEntry : fieldValues.entrySet())
        {
            if(whereClause.toLowerCase().contains((hashMapEntry.getKey()).toLowerCase()))
                continue;
            returnVal.add(convertDBParamInToWhereArg(hashMapEntry.getValue()));
        }

        return returnVal;
    }

    /**
     * Null becomes an Integer-typed null, and String, Long, Double and byte[] keep their own
     * types. Any other type, Integer included, throws a RuntimeException.
     */
    private WhereArg convertDBParamInToWhereArg(DBParamIn dbParamIn)
    {
        WhereArg result;

        Object paramVal = dbParamIn.getParamValue();
        if(paramVal == null)
        {
            result= WhereArg.create((Integer)null);
        }
        else if (paramVal instanceof String)
        {
            result= WhereArg.create((String) paramVal);
        }
        else if (paramVal instanceof Long)
        {
            result= WhereArg.create((Long) paramVal);
        }
        else if (paramVal instanceof Double)
        {
            result= WhereArg.create((Double)paramVal);
        }
        else if (paramVal instanceof byte[])
        {
            result= WhereArg.create((byte[] ) paramVal);
        }
        else
        {
            throw new RuntimeException("unexpected argument type: " + paramVal.getClass().getCanonicalName());
        }
        return result;
    }
    /**
     * Returns the number of rows changed. When createIfMissing is set and no row matches, a single
     * insert runs and gives 0 if insert returned -1, else 1. Otherwise the update is limited to
     * rows where a non-key field differs. It is skipped with 0 when every field is named in the
     * clause at the same position as its argument.
     */
    int insertOrUpdateWithAffectedRows(DBWrapper db, String tableName, DBParamInMap fieldValues,
                                       String whereClause, WhereArgList whereArgs, boolean createIfMissing)
    {
        Cursor cur = null;
        int returnval =0;

        if (createIfMissing)
        {
            StringBuilder rowCountQuery = new StringBuilder();
            rowCountQuery.append("SELECT * FROM ").append(tableName).append(" WHERE ").append(whereClause);

            try
            {
                // The cursor is used only for its count. It is closed in finally, which also
                // covers the early return after the insert.
                cur = db.rawQueryWithFactoryHelper(rowCountQuery.toString(), whereArgs);
                if(cur != null)
                {
                    if (cur.getCount() == 0)
                    {
                       returnval= (db.insert(tableName, null, fieldValues) == -1) ? 0 : 1;
                        return returnval;
                    }
                }
            }
            finally
            {
                if (cur != null)
                {
                    cur.close();
                    cur = null;
                }
            }
        }

        StringBuilder newWhereClause = new StringBuilder(whereClause);
        WhereArgList newWhereArgs = convertDBParamInMapToWhereArgList(fieldValues, whereClause);
        // Cloning leaves the caller's list untouched. Field values are appended after the original
        // arguments, in the same order as their placeholders in the widened clause.
        WhereArgList allWhereArgs = (WhereArgList) whereArgs.clone();

        for (WhereArg wa : newWhereArgs)
        {
            if(wa.getParamValue() == null)
                continue;

            allWhereArgs.add(wa);
        }

        // Example for driver 7: the clause becomes DriverID=? AND ( COALESCE(PerformanceObj, '')
        // <> COALESCE(? , '') OR COALESCE(TimestampMillis, '') <> COALESCE(? , '') ), with the
        // arguments 7, the JSON and the time. A stored NULL compares equal to an empty string.
        if(!newWhereArgs.isEmpty())
        {
            //only update rows where at least one value differs
            newWhereClause.append(" AND ");
            int i = 0;
            newWhereClause.append("( ");
            // Uses the same map, order and skip test as convertDBParamInMapToWhereArgList, so each
            // placeholder lines up with its argument.
            for (Map.Entry<String, DBParamIn> hashMapEntry : fieldValues.entrySet())
            {
                if(whereClause.toLowerCase().contains((hashMapEntry.getKey()).toLowerCase()))
                    continue;
                if (i++ != 0)
                    newWhereClause.append(" OR ");

                newWhereClause.append("COALESCE(").append(hashMapEntry.getKey()).append(", '') ").append(" <> ").append("COALESCE(? , '')");
            }
            newWhereClause.append(" )");
        }
        else
        {
        /* check which field names appear in the where clause, and whether the position of each
         * field value in the where args matches the position of the field in the where clause.
         */

            List<Boolean> positionsMatch = new ArrayList<Boolean>();
            // Splitting on '=' puts each field name in the fragment whose index equals its
            // argument's index. For a=? AND b=?, the fragments are a, ? AND b and ?, so a sits at
            // 0 and b at 1.
            List<String> fields = Arrays.asList( whereClause.split("="));

            for (Map.Entry<String, DBParamIn> hashMapEntry : fieldValues.entrySet())
            {
                // Matches the key as a whole word in any case, so DriverID does not match
                // DriverIDX.
                Pattern itemPattern = Pattern.compile("(?i).*" + "\\b" + hashMapEntry.getKey().toLowerCase() + "\\b" +".*");
                for (String fragment : fields)
                {
                    if (itemPattern.matcher(fragment).matches())
                    {
                        // Records whether the field's value sits in whereArgs at the same index as
                        // the fragment that names it. indexOf relies on WhereArg equality.
                        positionsMatch.add(whereArgs.indexOf(convertDBParamInToWhereArg(hashMapEntry.getValue()))== fields.indexOf(fragment));
                        break;
                    }
                }
            }
            // If no field was found in the clause, positionsMatch is empty and the update still runs.
            if (!positionsMatch.contains(false) && !positionsMatch.isEmpty())
            {
                //existing values already match, nothing to update
                return 0;
            }
        }

        // Runs the update with either the original clause or the widened one.
        returnval=db.update(tableName, fieldValues, newWhereClause.toString(), allWhereArgs);


        return returnval;

    }
}
