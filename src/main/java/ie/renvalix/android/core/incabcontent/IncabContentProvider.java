package ie.renvalix.android.core.incabcontent;

import android.content.ComponentCallbacks2;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import ie.renvalix.android.core.database.CursorUtils;
import ie.renvalix.android.core.database.MSGuid;
import ie.renvalix.android.core.database.WhereArg;
import ie.renvalix.android.core.database.WhereArgList;
import ie.renvalix.android.core.logging.LibraryLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * This class represents a more intelligent way to service CRUD object requests in an android
 * application.  By extending this class, you provide an implementation for dataInsert etc which service
 * the underlying data store.  When a client requests this source from another process, they can use an interface
 * similar to regular Content Providers.  Data is encapsulated in Parcelables to facilitate the interface and alleviate
 * the usual marshalling of data.
 */
public abstract class IncabContentProvider extends ContentProvider implements LibraryLogger, ComponentCallbacks2 {

    protected final String LOGTAG = this.getClass().getCanonicalName();

    public static final String DATA_COLUMN = "_data";
    public static final String TYPE_COLUMN = "_type";
    public static final String ERROR_COLUMN = "_error";

    protected final Map<Integer, Class<? extends Parcelable>> typeMap = new HashMap<>();


    protected IncabContentProviderAPI api;

    /**
     * Called when the source creates a new entity.
     *
     * @param uri
     * @param parcelable
     * @param matches
     * @return
     * @throws Exception
     */
       protected abstract android.net.Uri dataInsert(android.net.Uri uri, Parcelable parcelable, List<Object> matches) throws Exception;

    /**
     * Called when the source services a query.
     *
     * @param uri
     * @param matches
     * @param selectionArgs
     * @return
     * @throws Exception
     */
    protected abstract Iterable<? extends Parcelable> dataQuery(android.net.Uri uri, List<Object> matches, WhereArgList selectionArgs) throws Exception;

    /**
     * Called when the source services a delete request.
     *
     * @param uri
     * @param matches
     * @param selectionArgs
     * @return
     * @throws Exception
     */
    protected abstract int deleteData(android.net.Uri uri, List<Object> matches, WhereArgList selectionArgs) throws Exception;

    /**
     * Does nothing.  This is not a valid operation for the source
     *
     * @param uri
     * @param values
     * @param selection
     * @param selectionArgs
     * @return
     */
    @Override
    public int update(android.net.Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Performs a query on the data store and serialized the returned data back to the client.
     *
     * @param uri
     * @param projection
     * @param selection
     * @param selectionArgs
     * @param sortOrder
     * @return
     */
    @Override
    public Cursor query(android.net.Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String origTName = Thread.currentThread().getName();
        getLogger().d(LOGTAG, String.format("INCABCONTENT-TRACE: Querying %s", uri));
        WhereArgList args = new WhereArgList();
        if (projection != null && selectionArgs != null) {

            if (projection.length != selectionArgs.length)
                throw new IllegalArgumentException("type list in projection parameter is not equal length to value list in selectionArgs parameter");

            for (int i = 0; i < projection.length; i++) {
                if (projection[i] == null) {
                    args.add(null);
                } else if (projection[i].equals(DateTime.class.getCanonicalName())) {
                    args.add(WhereArg.create(CursorUtils.mWriteDateTimeFormatter.parseDateTime(selectionArgs[i])));
                } else if (projection[i].equals(MSGuid.class.getCanonicalName())) {
                    args.add(WhereArg.create(MSGuid.create(selectionArgs[i]).toByteArray()));
                } else if (projection[i].equals(int.class.getCanonicalName())) {
                    args.add(WhereArg.create(Integer.parseInt(selectionArgs[i])));
                } else {
                    args.add(WhereArg.create(selectionArgs[i]));
                }
            }
        }

        Thread.currentThread().setName(String.format("%s worker - %s (query)", LOGTAG, uri));
        try {
            try {
                List<Object> params = UriUtils.extractParameters(api.lookup(uri).getPattern(), uri);
                MatrixCursor m = new MatrixCursor(new String[]{IncabContentProvider.DATA_COLUMN, IncabContentProvider.TYPE_COLUMN});
                Iterable<? extends Parcelable> data = dataQuery(uri, params, args);

                for (Parcelable p : data) {
                    Parcel parcel = Parcel.obtain();
                    p.writeToParcel(parcel, 0);
                    m.addRow(new Object[]{parcel.marshall(), p.getClass().getName()});
                    parcel.recycle();
                }
                return CursorUtils.cloneAndCloseOrigCursor(m);

            } catch (Exception e) {
                getLogger().e(LOGTAG, "Error in incabcontentprovider query", e);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                MatrixCursor m = new MatrixCursor(new String[]{IncabContentProvider.ERROR_COLUMN});
                ObjectOutput out = null;
                try {
                    out = new ObjectOutputStream(bos);
                    out.writeObject(e);
                    m.addRow(new Object[]{bos.toByteArray()});
                } catch (IOException e1) {
                    getLogger().e(LOGTAG, "failed to serialize InCabContentProvider exception", e1);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    try {
                        bos.close();
                    } catch (IOException ignored) {
                    }
                }
                return m;
            }
        } finally {
            Thread.currentThread().setName(origTName);
        }
    }


    public void notify(android.net.Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * Performs a insert operation on the data store
     *
     * @param uri
     * @param values
     * @return
     */
    @Override
    public android.net.Uri insert(android.net.Uri uri, ContentValues values) {

        String origTName = Thread.currentThread().getName();
        byte[] data = values.getAsByteArray(DATA_COLUMN);

        int id = api.lookup(uri).getID();
        Class<? extends Parcelable> parcelableClass = typeMap.get(id);
        Thread.currentThread().setName(String.format("%s worker - %s (insert)", LOGTAG, uri));
        Parcel p = Parcel.obtain();
        try {
            p.unmarshall(data, 0, data.length);
            p.setDataPosition(0);
            Field m = parcelableClass.getField("CREATOR");
            @SuppressWarnings("unchecked") Parcelable parcelable = (((Parcelable.Creator<Parcelable>) m.get(null))).createFromParcel(p);
            List<Object> params = UriUtils.extractParameters(api.lookup(uri).getPattern(), uri);
            android.net.Uri newUri = dataInsert(uri, parcelable, params);

            if (newUri != null)
                notify(uri);
            return newUri;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            p.recycle();
            Thread.currentThread().setName(origTName);
        }
    }

    /**
     * Performs a delete operation on the data store
     *
     * @param uri
     * @param selection
     * @param selectionArgs
     * @return
     */
    @SuppressWarnings("WeakerAccess")
    @Override
    public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
        String origTName = Thread.currentThread().getName();
        Thread.currentThread().setName(String.format("%s worker - %s (delete)", LOGTAG, uri));
        WhereArgList args = new WhereArgList();
        if (selectionArgs != null) {
            for (int i = 0; i < selectionArgs.length; i++) {
                args.add(WhereArg.create(selectionArgs[i]));
            }
        }

        try {
            return deleteData(uri, UriUtils.extractParameters(api.lookup(uri).getPattern(), uri), args);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            Thread.currentThread().setName(origTName);
        }
    }


    @Override
    public void onTrimMemory(int level) {

    }
}
