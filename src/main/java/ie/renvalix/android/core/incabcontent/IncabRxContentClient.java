package ie.renvalix.android.core.incabcontent;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import ie.renvalix.android.core.database.CursorUtils;
import ie.renvalix.android.core.logging.LibraryLogger;
import ie.renvalix.android.core.logging.LogCatLogger;
import ie.renvalix.android.core.logging.LoggerInterface;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

/**
 * This represents the client end of the communication.  It is used to query and retrieve data from the server.
 *
 *
 * @param <I> Intermediary type
 * @param <T> Domain Type
 */
@SuppressWarnings("WeakerAccess")
public class IncabRxContentClient<I extends Parcelable, T> extends Observable implements Closeable, LibraryLogger {

    protected Context ctx;
    protected String uriPattern;
    protected Class<I> clazz;
    private ContentResolver resolver;
    private Parcelable.Creator<I> creator;
    private final boolean useSingleClient;
    private ContentProviderClient client;
    private LoggerInterface logger = new LogCatLogger();

    protected final String LOGTAG = this.getClass().getCanonicalName();

    public LoggerInterface getLogger() {
        return logger;
    }


    /**
     * A converter used to convert the intermediary type to the domain type
     *
     * @param <I>
     * @param <T>
     */
    public interface Converter<I extends Parcelable, T> {
        /**
         * Convert the intermediary type to the domain type.
         *
         * @param i
         * @return
         */
        public T convert(I i);
    }

    /**
     * Basic wrapper for allowing for asynchronous exceptions.
     */
    public static class RemoteException extends Exception {
        RemoteException(String message, Throwable t) {
            super(message, t);
        }

        RemoteException(Throwable throwable) {
            super("The source incabcontentprovider threw an exception servicing the request", throwable);
        }
    }

    /**
     * This is a special exception in the event that the source throws an exception servicing the request but cannot
     * communicate the exception back to the client.
     */
    public static class UnknownRemoteException extends RemoteException {
        UnknownRemoteException(Throwable throwable) {
            super("The source incabcontentprovider threw an exception servicing the request but could not " +
                    "communicate the source exception back to the client due to a transmission error.", throwable);
        }
    }

    public IncabRxContentClient(String uriPattern, Class<I> clazz) {
        this(uriPattern, clazz, false);
    }

    public IncabRxContentClient(String uriPattern, Class<I> clazz, boolean useSingleClient) {

        getLogger().v(LOGTAG, String.format("INCABCONTENT-TRACE: Instantiating new client %s for %s (%s)",
                getClass().getCanonicalName(), uriPattern, clazz.getCanonicalName()));

        this.uriPattern = uriPattern;
        this.clazz = clazz;
        this.useSingleClient = useSingleClient;

        try {
            this.creator = ((Parcelable.Creator<I>) clazz.getField("CREATOR").get(null));
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public void setUriPattern(String uri) {
        this.uriPattern = uri;
    }


    /**
     * Sets the context the client can use to shutdown, create resolvers, etc.
     *
     * @param ctx The context.
     */
    public void setContext(Context ctx) {
        this.ctx = ctx;
    }

    private ContentResolver getResolver() {
        if (resolver == null) {
            this.resolver = ctx.getContentResolver();
        }
        return resolver;
    }

    private ContentProviderClient getClient() {
        if (useSingleClient) {
            if (client == null)
                client = getResolver().acquireContentProviderClient(Uri.parse(uriPattern).getAuthority());
            return client;
        } else {
            return null;
        }
    }

    /**
     * Releases the content provider client.
     */
    @Override
    public void close() {
        // Release the client if we're putting away the whole thing.
        if (client != null) {
            client.release();
            client = null;
        }
    }

    protected void subscribeActual(Observer observer) {

    }

    /**
     * Returns an observable that emits void when the insert operation has completed.
     *
     * @param i
     * @param params
     * @return
     */
    public Observable<Void> insert(I i, Object... params) {
        new Batch().insert(i, params).run();
        return Observable.empty();
    }


    /**
     * Returns an observable that emits void when the delete operation has completed.
     *
     * @param params
     * @return
     */
    public Observable<Void> delete(Object... params) {
        new Batch().delete(params).run();
        return Observable.empty();
    }


    /**
     * Used to get a particular single entity from the data source.
     *
     * @param params
     * @param args
     * @return
     */
    public Observable<T> get(Object[] params, Object[] args) {
        return get(params, args, new Converter<I, T>() {
            @Override
            public T convert(I i) {
                return (T) i;
            }
        }, null);
    }

    /**
     * Used to get a particular single entity from the data source.
     *
     * @param params
     * @param args
     * @param converter
     * @return
     */
    public Observable<T> get(Object[] params, Object[] args, Converter<I, T> converter) {
        return get(params, args, converter, null);
    }

    /**
     * Used to get a particular single entity from the data source.
     *
     * @param params
     * @param args
     * @param defaultValue
     * @return
     */
    public Observable<T> get(Object[] params, Object[] args, Converter<I, T> converter, T defaultValue) {
        return select(params, args, converter).take(1).concatMapIterable(new io.reactivex.functions.Function<List<T>, Iterable<T>>() {
            @Override
            public Iterable<T> apply(List<T> ts) throws Exception {
                // The first row, or else the default; a null default emits nothing, as Rx emits no null.
                if (!ts.isEmpty()) return ts.subList(0, 1);
                return defaultValue == null ? ts : Collections.singletonList(defaultValue);
            }
        });
    }

    /**
     * Used to select a list of objects from the data source.
     *
     * @param params
     * @param args
     * @return
     */
    public Observable<List<T>> select(Object[] params, Object[] args) {
        return select(params, args, new Converter<I, T>() {
            @Override
            public T convert(I i) {
                return (T) i;
            }
        });
    }

    /**
     * Used to select a list of objects from the data source.
     *
     * @param params
     * @param args
     * @param converter
     * @return
     */
    public Observable<List<T>> select(Object[] params, Object[] args, final Converter<I, T> converter) {
        final Uri uri = UriUtils.buildParameterizedURI(uriPattern, params);
        return IncabRxContentObserverSubscriber.create(this.getResolver(), uri, changedUri -> {
                    String[] selectionArgs = null;
                    String[] projection = null;
                    if (args != null) {
                        DecodedWhereArgs decodedWhereArgs = decodeWhereArgs(args);
                        selectionArgs = decodedWhereArgs.getValues();
                        projection = decodedWhereArgs.getTypes();
                    }
                    Cursor cursor;
                    if (Looper.myLooper() == Looper.getMainLooper())
                        Log.d(LOGTAG, "You are on a UI thread!!!!");

                    if (useSingleClient) {
                        try {
                            cursor = getClient().query(uri, projection, null, selectionArgs, null);
                        } catch (android.os.RemoteException e) {
                            throw new RuntimeException(e);
                        }
                    } else {
                        cursor = getResolver().query(uri, projection, null, selectionArgs, null);
                    }
                    if (cursor != null) {
                        return CursorUtils.iterateAndCloseCursor(cursor, row -> {
                            try {
                                return unparcelFromCursor(row, converter, creator);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        });
                    } else {
                        throw new IllegalStateException(String.format("Querying %s returned a null cursor", uri));
                    }
                }
        ).share();
    }

    /**
     * Allows the caller to make multiple changes to a source, batching the operations into a single transaction.
     *
     * @return A new batch object
     */
    public IncabRxContentClient<I, T>.Batch startBatch() {
        return new Batch();
    }

    /**
     * An ImmutableBatch that can be used to combine operations on domain entities into a single operation,
     * no parcelable intermediate types required.
     */
    @SuppressWarnings("WeakerAccess")
    public static class ImmutableBatch {
        final ArrayList<ContentProviderOperation> ops;
        final ContentResolver resolver;
        final ContentProviderClient client;
        String authority = null;


        private ImmutableBatch(String authority, ContentResolver resolver, ContentProviderClient client, ArrayList<ContentProviderOperation> ops) {
            if (resolver == null && client == null)
                throw new IllegalArgumentException("Content resolver and client cannot both be null");

            this.resolver = resolver;
            this.ops = ops;
            this.authority = authority;
            this.client = client;
        }

        /**
         * applys all the operations in the batch.  Thread safe.
         */
        public synchronized void run() {
            if (authority != null && !ops.isEmpty()) {
                try {
                    if (client != null) {
                        client.applyBatch(ops);
                    } else {
                        resolver.applyBatch(authority, ops);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            ops.clear();
            authority = null;
        }

        /**
         * Constructs a new batch with the operations for this batch and <code>that</code>.  That operations
         * are appended.  Therefore, if this batch's list is {A, B, C} and <code>that</code> is {D, E, F} you get
         * a new batch with the operation list {A, B, C, D, E, F}.
         *
         * @param that
         * @return
         */
        public ImmutableBatch concat(ImmutableBatch that) {
            ArrayList<ContentProviderOperation> newList = new ArrayList<>(this.ops);
            newList.addAll(that.ops);
            // Keep the authority from the batch that has one.
            if (this.authority == null)
                this.authority = that.authority;
            return new ImmutableBatch(this.authority, this.resolver, this.client, newList);
        }
    }

    public class Batch extends ImmutableBatch {
        public Batch() {
            super(null, getResolver(), getClient(), new ArrayList<ContentProviderOperation>());
        }

        /**
         * Adds an insert operation to the batch.
         *
         * @param i
         * @param params
         * @return
         */
        public IncabRxContentClient<I, T>.Batch insert(I i, Object... params) {
            ContentValues values = new ContentValues();
            Parcel parcel = Parcel.obtain();
            i.writeToParcel(parcel, 0);
            values.put(IncabContentProvider.TYPE_COLUMN, i.getClass().getCanonicalName());
            values.put(IncabContentProvider.DATA_COLUMN, parcel.marshall());
            parcel.recycle();
            android.net.Uri uri = UriUtils.buildParameterizedURI(uriPattern, params);
            if (authority == null)
                authority = uri.getAuthority();

            ops.add(ContentProviderOperation.newInsert(uri)
                    .withValues(values).build());
            return this;
        }


        /**
         * Adds delete operation to the batch.
         *
         * @param params
         * @return
         */
        public IncabRxContentClient<I, T>.Batch delete(Object... params) {
            android.net.Uri uri = UriUtils.buildParameterizedURI(uriPattern, params);
            if (authority == null)
                authority = uri.getAuthority();
            ops.add(ContentProviderOperation.newDelete(uri).build());
            return this;
        }
    }

    public interface DecodedWhereArgs {

        String[] getValues();
        String[] getTypes();
    }

    /**
     * Decodes a list of object values.  This will extract types and convert values to intermediate (string)
     * representations.
     *
     * @param args
     * @return
     */
    static DecodedWhereArgs decodeWhereArgs(Object[] args) {
        if (args != null) {
            String[] selectionArgs = new String[args.length];
            String[] projection = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    selectionArgs[i] = null;
                    projection[i] = null;
                } else {
                    projection[i] = args[i].getClass().getCanonicalName();
                    if (args[i].getClass() == DateTime.class) {
                        selectionArgs[i] = CursorUtils.mWriteDateTimeFormatter.print(((DateTime) args[i]));
                    } else {
                        selectionArgs[i] = args[i].toString();
                    }
                }
            }

            return new DecodedWhereArgs() {
                @Override
                public String[] getValues() {
                    return selectionArgs;
                }

                @Override
                public String[] getTypes() {
                    return projection;
                }
            };
        }
        return null;
    }

    /**
     * Helper function to aid unpacking and decoding a parcel from a source cursor.
     *
     * @param c
     * @param converter
     * @param creator
     * @param <I>
     * @param <T>
     * @return
     * @throws RemoteException
     */
    static <I extends Parcelable, T> T unparcelFromCursor(Cursor c, Converter<I, T> converter, Parcelable.Creator<I> creator) throws RemoteException {

        int errorColumnIndex = c.getColumnIndex(IncabContentProvider.ERROR_COLUMN);

        if (errorColumnIndex == -1) {
            int dataColumnIndex = c.getColumnIndex(IncabContentProvider.DATA_COLUMN);
            Parcel parcel = Parcel.obtain();
            try {
                byte[] data = c.getBlob(dataColumnIndex);
                parcel.unmarshall(data, 0, data.length);
                parcel.setDataPosition(0);
                I i = creator.createFromParcel(parcel);
                return converter.convert(i);
            } finally {
                parcel.recycle();
            }

        } else {
            ByteArrayInputStream bis = new ByteArrayInputStream(c.getBlob(errorColumnIndex));
            try {
                ObjectInput in = new IncabContentClient.ExceptionInputStream(bis);
                throw new RemoteException((java.lang.Exception) in.readObject());
            } catch (StreamCorruptedException e) {
                throw new UnknownRemoteException(e);
            } catch (IOException e) {
                throw new UnknownRemoteException(e);
            } catch (ClassNotFoundException e) {
                throw new UnknownRemoteException(e);
            } finally {
                try {
                    bis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
