package ie.renvalix.android.core.incabcontent;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;

import ie.renvalix.android.core.logging.LibraryLogger;

import java.util.ArrayList;

/**
 * Class for loading content from an incab content provider uri.
 * Primarily this involves monitoring the uri for changes and reloading automatically
 * whenever changes occur.
 */
public abstract class InCabContentLoader<I extends Parcelable, T> extends AsyncTaskLoader<InCabContentLoader.Response<T>> implements LibraryLogger {
    private final String LOGTAG = getClass().getCanonicalName();
    private Uri uri;
    private Parcelable.Creator<I> creator;
    private Context ctx;

    private String[] argValues;
    private String[] argTypes;
    private IncabContentClient.Converter<I, T> postConverter = new IncabContentClient.Converter<I, T>() {
        @Override
        public T convert(I value) {
            return (T) value;
        }
    };

    /**
     * Construct the loader
     * @param uri consumer defines incabcontent uri to load from
     * @param clazz used internally for unmarshalling parcelable data
     * @param converter optional converter applied to each loaded item
     * @param whereArgs optional where arguments passed to the query
     */
    @SuppressWarnings("unchecked")
    public InCabContentLoader(Context ctx, Uri uri, Class<I> clazz, IncabContentClient.Converter<I, T> converter, Object[] whereArgs) throws NoSuchFieldException, IllegalAccessException {
        super(ctx);
        getLogger().v(LOGTAG, String.format("INCABCONTENT-TRACE: Instantiating new loader for %s", uri));
        this.creator = (Parcelable.Creator<I>) clazz.getField("CREATOR").get(null);
        this.ctx = ctx;
        this.uri = uri;

        if (converter != null)
            postConverter = converter;

        if (whereArgs != null) {
            IncabContentClient.DecodedWhereArgs decodedArgs = IncabContentClient.decodeWhereArgs(whereArgs);
            argValues = decodedArgs.getValues();
            argTypes = decodedArgs.getTypes();
        }

        // Mark content as changed so that the first start of the loader triggers a load
        onContentChanged();
    }

    /**
     * Construct the loader
     * @param uri consumer defines incabcontent uri to load from
     * @param clazz used internally for unmarshalling parcelable data
     * @param converter optional converter applied to each loaded item
     */
    @SuppressWarnings("unchecked")
    public InCabContentLoader(Context ctx, Uri uri, Class<I> clazz, IncabContentClient.Converter<I, T> converter) throws NoSuchFieldException, IllegalAccessException {
        this(ctx, uri, clazz, converter, null);
    }

    /**
     * Construct the loader
     * @param uri consumer defines incabcontent uri to load from
     * @param clazz used internally for unmarshalling parcelable data
     */
    @SuppressWarnings({"UnusedDeclaration", "unchecked"})
    public InCabContentLoader(Context ctx, Uri uri, Class<I> clazz) throws NoSuchFieldException, IllegalAccessException {
        this(ctx, uri, clazz, (IncabContentClient.Converter<I, T>) null);
    }

    @Override
    public Response<T> loadInBackground() {
        if (Looper.getMainLooper() == Looper.myLooper())
            Log.w(LOGTAG, "INCABCONTENT-TRACE: InCabContentLoader loadInBackground being executed on main looper thread!");

        if (Looper.getMainLooper() != Looper.myLooper())
            Thread.currentThread().setName(String.format("InCabContentLoader worker - %s", uri));

        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(uri, argTypes, null, argValues, null);


            getLogger().d(LOGTAG, String.format("INCABCONTENT-TRACE: Loading from %s", uri));

            if (cursor == null) {
                throw new RuntimeException(String.format("INCABCONTENT-TRACE: Cursor not returned from query: %s.", uri));
            }

            ArrayList<T> items = new ArrayList<T>();

            while (cursor.moveToNext()) {
                T newItem = IncabContentClient.unparcelFromCursor(cursor, postConverter, creator);
                if (newItem != null) {
                    items.add(newItem);
                }
            }

            if (items.isEmpty()) {
                getLogger().d(LOGTAG, String.format("INCABCONTENT-TRACE: Loaded empty recordset from %s", uri));
            } else {
                getLogger().d(LOGTAG, String.format("INCABCONTENT-TRACE: Loaded %d records of type %s from %s",
                        items.size(), items.get(0).getClass().getCanonicalName(), uri));
            }

            return new Response<>(items);

        } catch (Exception e) {
            e.printStackTrace();
            return new Response<>(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }

    /**
     * Response from the loader, holding either the loaded data or an error
     */
    @SuppressWarnings("UnusedDeclaration")
    public static class Response<T> {
        private final Iterable<T> data;
        private final Exception error;

        public Response(Iterable<T> data) {
            this.data = data;
            error = null;
        }

        public Response(Exception error) {
            this.data = null;
            this.error = error;
        }

        public Iterable<T> getData() {
            return data;
        }

        public Exception getError() {
            return error;
        }
    }
}
