// Stand-in for the infrastructure app's synced DB provider: serves the logged-on drivers kept by MainService.
package infrastructure;

import android.net.Uri;
import android.os.Parcelable;

import ie.renvalix.android.core.database.WhereArgList;
import ie.renvalix.android.incab.infrastructure.exports.InfrastructureSyncedDBContent;
import ie.renvalix.android.incab.infrastructure.lib.corelib.IncabContentProvider;

import java.util.ArrayList;
import java.util.List;

public class InfrastructureSyncedDBContentProvider extends IncabContentProvider {

    public InfrastructureSyncedDBContentProvider() {
        api = InfrastructureSyncedDBContent.instance();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    protected Iterable<? extends Parcelable> dataQuery(Uri uri, List<Object> matches, WhereArgList selectionArgs) {
        if (api.lookup(uri) != InfrastructureSyncedDBContent.Route.LoggedInDrivers) {
            throw new UnsupportedOperationException(uri.toString());
        }
        return new ArrayList<>(MainService.LOGGED_ON);
    }

    @Override
    protected Uri dataInsert(Uri uri, Parcelable parcelable, List<Object> matches) {
        throw new UnsupportedOperationException(uri.toString());
    }

    @Override
    protected int deleteData(Uri uri, List<Object> matches, WhereArgList selectionArgs) {
        throw new UnsupportedOperationException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
