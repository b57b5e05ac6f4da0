// Stand-in for the infrastructure app's Q&A provider: keeps the question results it is given.
package infrastructure;

import android.net.Uri;
import android.os.Parcelable;

import ie.renvalix.android.core.database.WhereArgList;
import ie.renvalix.android.incab.infrastructure.exports.QAndAContent;
import ie.renvalix.android.incab.infrastructure.exports.diagnostics.RemoteQuestionStatus;
import ie.renvalix.android.incab.infrastructure.lib.corelib.IncabContentProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QAndAContentProvider extends IncabContentProvider {

    public static final List<RemoteQuestionStatus> QUESTION_RESULTS = new CopyOnWriteArrayList<>();

    public QAndAContentProvider() {
        typeMap.put(QAndAContent.Route.LogQuestionResult.getID(), RemoteQuestionStatus.class);
        api = QAndAContent.instance();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    protected Uri dataInsert(Uri uri, Parcelable parcelable, List<Object> matches) {
        QUESTION_RESULTS.add((RemoteQuestionStatus) parcelable);
        return uri;
    }

    @Override
    protected Iterable<? extends Parcelable> dataQuery(Uri uri, List<Object> matches, WhereArgList selectionArgs) {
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
