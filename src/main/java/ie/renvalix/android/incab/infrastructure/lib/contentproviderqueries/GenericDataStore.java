/*
 * Stores and reads name/value string pairs through the GenericDataStore content provider,
 * addressing rows by their Name column. saveOne updates first and inserts only when no row
 * matched, deleteOne removes by name, and getMany runs one IN query for several names, with getOne
 * as its single-name case. Each write reports true only when exactly one row was touched.
 * DataFields supplies the column names and GDSNameKeys a set of names.
 */
package ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import ie.renvalix.android.core.database.CursorUtils;
import ie.renvalix.android.incab.infrastructure.exports.InfrastructureContentProviders;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenericDataStore {

    final String LOGTAG = getClass().getCanonicalName();

    /**
     * Updates the row of that name, or inserts one when none exists. More than one matching row
     * is logged and gives false, even though those rows were updated.
     */
    public boolean saveOne(Context context, String name, String value) {
        ContentValues cv = new ContentValues();
        cv.put(DataFields.Name.name(), name);
        cv.put(DataFields.Val.name(), value);
        int numUpdated = context.getContentResolver().update(Uri.parse(InfrastructureContentProviders.GenericDataStore), cv, DataFields.Name.name() + "=?", new String[]{name});
        // The insert runs only when the update touched nothing; a non-null URI from the insert
        // counts as one row saved, while a null one leaves the count at zero and the method
        // returns false.
        if (numUpdated == 0 && context.getContentResolver().insert(Uri.parse(InfrastructureContentProviders.GenericDataStore), cv) != null)
            numUpdated = 1;

        if(numUpdated == 0) {
            return false;
        } else if(numUpdated == 1) {
            return true;
        } else {
            BTLog.e(context, LOGTAG, "update statement returned " + numUpdated);
            return false;
        }
    }

    public boolean deleteOne(Context context, String name) {
        // The delete matches every row with that Name, so a count above one is logged and reported
        // as false even though those rows are gone.
        int rowsDeleted = context.getContentResolver().delete(Uri.parse(InfrastructureContentProviders.GenericDataStore), DataFields.Name.name() + "=?", new String[]{name});
        if(rowsDeleted == 0) {
            return false;
        } else if(rowsDeleted == 1) {
            return true;
        } else {
            BTLog.e(context, LOGTAG, "delete statement returned " + rowsDeleted);
            return false;
        }
    }

    public String getOne(Context context, String name) {
        // Gives null when no row holds that name, since the map then lacks the key.
        return getMany(context, name).get(name);
    }

    public Map<String, String> getMany(Context context, String... names) {
        if(names.length == 0)
            return new HashMap<String, String>();

        List<String> selectionArgs = new ArrayList<String>();
        StringBuilder qMarkString = new StringBuilder();
        // For names a, b and c this builds "?,?,?" with the arguments [a, b, c], so each name is
        // bound as a parameter rather than written into the query text.
        for(String queryTerm : names) {
            if(qMarkString.length() == 0)
                qMarkString.append("?");
            else
                qMarkString.append(",?");
            selectionArgs.add(queryTerm);
        }

        final Map<String, String> result = new HashMap<String, String>();

        Cursor cursor = context.getContentResolver().query(Uri.parse(InfrastructureContentProviders.GenericDataStore),
                new String[]{
                        DataFields.Name.name(),
                        DataFields.Val.name()
                }
                , DataFields.Name.name() +" in (" + qMarkString.toString() + ")"
                , selectionArgs.toArray(new String[0])
                , null);

        // A null cursor leaves the map empty; otherwise each row puts Name to Val, so a name found
        // in several rows keeps the value of the last row read.
        if(cursor != null)
            CursorUtils.iterateAndCloseCursor(cursor, new CursorUtils.RowCB<Object>() {
                @Override
                public Object consume(Cursor c) {
                    result.put(c.getString(0), c.getString(1));
                    return null;
                }
            });

        return result;
    }

    public enum GDSNameKeys {
        WizardPairingComplete,
        WizardSetupComplete,
        WizardRequiresDeviceRestart,
        restrictedDriversEnabled,
        maxDriverGenNumber,
        authSyncVehicleId,
        httpTimeoutData,
        clockDeltaData,
        clockDeltaRestart
    }



    public enum DataFields {
        Name,Val
    }
}
