package ie.renvalix.android.core.incabcontent;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import ie.renvalix.android.core.database.CursorUtils;
import ie.renvalix.android.core.logging.LibraryLogger;
import ie.renvalix.android.core.logging.LogCatLogger;
import ie.renvalix.android.core.logging.LoggerInterface;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Queue;

import org.joda.time.DateTime;

/**
 * <p>Class for accessing content of an incab content provider.</p>
 * <p>InCabContentClient provides api for read, write, and delete operations on a content provider.</p>
 * <p>It can optionally use a {@link ie.renvalix.android.core.incabcontent.InCabContentLoader} for
 * reading, which provides a callback when content changes and automatic loading of data.
 * @param <I> The type to convert from parcelable
 * @param <T> The type to convert to
 */
@SuppressWarnings({"UnusedDeclaration", "ConstantConditions"})
public class IncabContentClient<I extends Parcelable, T> extends Observable implements Closeable, LibraryLogger {
    private LoggerInterface logger = new LogCatLogger();

    /**
     * Deserialize from cursor data, and handle possible error responses
     * @throws RemoteException if error response received instead of a value
     */
    static <I extends Parcelable, T> T unparcelFromCursor(Cursor cursor, Converter<I, T> converter, Parcelable.Creator<I> creator) throws RemoteException {
        int errorIndex = cursor.getColumnIndex("_error");
        if (errorIndex == -1) {
            // no error - we have some normal data ...
            int index = cursor.getColumnIndex("_data");
            Parcel parcel = Parcel.obtain();
            try {
                byte[] b = cursor.getBlob(index);
                parcel.unmarshall(b, 0, b.length);
                parcel.setDataPosition(0);
                return converter.convert(creator.createFromParcel(parcel));
            } finally {
                parcel.recycle();
            }
        } else {
            byte[] b = cursor.getBlob(errorIndex);
            ByteArrayInputStream bio = new ByteArrayInputStream(b);
            try {
                ObjectInputStream ois = new ExceptionInputStream(bio);
                throw new RemoteException((Exception) ois.readObject());
            } catch (StreamCorruptedException e) {
                throw new UnknownRemoteException(e);
            } catch (IOException e) {
                throw new UnknownRemoteException(e);
            } catch (ClassNotFoundException e) {
                throw new UnknownRemoteException(e);
            } finally {
                try {
                    bio.close();
                } catch (IOException e) {
                    // nothing we can do
                }
            }
        }
    }

    /**
     * Reads a provider's serialized exception, resolving only the classes that an exception's
     * serial form holds: throwables, their stack trace and their list of suppressed exceptions.
     */
    static class ExceptionInputStream extends ObjectInputStream {
        ExceptionInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            Class<?> type = super.resolveClass(desc);
            Class<?> element = type.isArray() ? type.getComponentType() : type;
            if (Throwable.class.isAssignableFrom(element) || element == StackTraceElement.class
                    || type == ArrayList.class || type == Collections.emptyList().getClass()) {
                return type;
            }
            throw new InvalidClassException(desc.getName(), "not part of an exception");
        }
    }

    /**
     * Convert where args to string values and type names for the provider. Joda DateTime values
     * are formatted with the CursorUtils write formatter
     *
     * @return decoded where args, or null if where args is null
     */
    static DecodedWhereArgs decodeWhereArgs(Object[] whereArgs) {
        if (whereArgs != null) {
            final String[] argValues = new String[whereArgs.length];
            final String[] argTypes = new String[whereArgs.length];
            for (int i = 0; i < whereArgs.length; i++) {
                if ((whereArgs[i] == null)) {
                    argValues[i] = null;
                    argTypes[i] = null;
                } else {
                    argTypes[i] = whereArgs[i].getClass().getCanonicalName();
                    if (whereArgs[i].getClass() == DateTime.class) {
                        argValues[i] = CursorUtils.mWriteDateTimeFormatter.print((DateTime) whereArgs[i]);
                    } else {
                        argValues[i] = whereArgs[i].toString();
                    }
                }
            }
            return new DecodedWhereArgs() {
                @Override
                public String[] getValues() { return argValues; }
                @Override
                public String[] getTypes() { return argTypes; }
            };
        } else {
            return null;
        }
    }

    @Override
    public LoggerInterface getLogger() {
         return logger;
    }

    public interface DecodedWhereArgs {
        public String[] getTypes();
        public String[] getValues();
    }


    public static class UnknownRemoteException extends RemoteException {
        UnknownRemoteException(Throwable e) {
            super("The source incabcontentprovider threw an exception servicing the request but could not communicate the source exception back to the client due to a transmission error.", e);
        }
    }

    public static class RemoteException extends Exception {
        RemoteException(String msg, Throwable cause) { super(msg, cause); }
        RemoteException(Throwable cause) { super("The source incabcontentprovider threw an exception servicing the request", cause); }
    }

    private ContentProviderClient client;
    protected Context ctx;
    
    protected String uriPattern;
    protected Class<I> clazz;
    protected InCabContentLoader<I, T> loader;
    private ContentResolver resolver;
    private final boolean useSingleClient;
    protected final String LOGTAG = getClass().getCanonicalName();

    private Parcelable.Creator<I> creator;

    private Queue<Observer> observers = new LinkedList<>();

    /**
     * Construct a new incabcontentclient
     * @param uriPattern path of incab content provider which this client will communicate to
     * @param clazz type of value to send/receive from
     * @param useSingleClient if true, set up a permanent content provider client, else use an anonymous/temporary
     * content provider, for each request
     */
    @SuppressWarnings("unchecked")
    public IncabContentClient(String uriPattern, Class<I> clazz, boolean useSingleClient) {
        getLogger().v(LOGTAG, String.format("INCABCONTENT-TRACE: Instantiating new client %s for %s (%s)",
                getClass().getCanonicalName(), uriPattern, clazz.getCanonicalName()));
        this.uriPattern = uriPattern;
        this.clazz = clazz;
        this.useSingleClient = useSingleClient;

        try {
            this.creator = (Parcelable.Creator<I>) clazz.getField("CREATOR").get(null);
        } catch (Exception f) {
            f.printStackTrace();
            throw new RuntimeException(f);
        }
    }

    /**
     * Construct a new incabcontentclient. Will not use single client mode
     * @param uriPattern path of incab content provider which this client will communicate to
     * @param clazz type of value to send/receive from
     */
    public IncabContentClient(String uriPattern, Class<I> clazz) {
        this(uriPattern, clazz, false);
    }

    /**
     * Converts the parcelable read from the provider to the type returned by this client
     */
    public interface Converter<I extends Parcelable, T> {
        T convert(I source);
    }

    /**
     * Activate a client so that it can respond to content changes on the provider
     * @param uriArgs the arguments for URI building
     */
    public void activate(Object... uriArgs) { activate(null, uriPattern, false, true, uriArgs); }

    /**
     * Activate a client so that it can respond to content changes on the provider
     * @param uriArgs the arguments for URI building
     */
    public void activate(Handler callbackHandler, Object... uriArgs) {
        activate(callbackHandler, uriPattern, false, true, uriArgs);
    }

    /**
     * Activate a client so that it can respond to content changes originating on child uris of the granted uri
     * @param uriArgs the arguments for URI building
     */
    public void activateDescendantObserver(Object... uriArgs) {
        activate(null, uriPattern, true, true, uriArgs);
    }

    /**
     * Activate a client so that it can respond to content changes originating on child uris of the granted uri
     * @param uriArgs the arguments for URI building
     */
    public void activateDescendantObserver(Handler callbackHandler, Object... uriArgs) {
        activate(callbackHandler, uriPattern, true, true, uriArgs);
    }

    /**
     * Activate an additional secondary observer on a custom URI
     * @param notifyForDescendents set to true if this is a parameterized uri, and each occurrence of it being fulfilled should trigger an update. false if it is a non-parameterized uri
     * @param uriArgs the parameters for URI building
     */
    public void activateSecondaryObserver(Handler callbackHandler, String uriPattern, boolean notifyForDescendents, Object... uriArgs) {
        activate(callbackHandler, uriPattern, notifyForDescendents, true, uriArgs);
    }

    /**
     * Activate an additional secondary observer on a custom URI
     * @param notifyForDescendents set to true if this is a parameterized uri, and each occurrence of it being fulfilled should trigger an update. false if it is a non-parameterized uri
     * @param uriArgs the parameters for URI building
     */
    public void activateSecondaryObserver(String uriPattern, boolean notifyForDescendents, Object... uriArgs) {
        activate(null, uriPattern, notifyForDescendents, true, uriArgs);
    }

    private void activate(Handler callbackHandler, String uriPattern, boolean notifyForDescendents, boolean notifyLoader, Object... uriArgs) {
        Observer observer = new Observer(callbackHandler);
        getResolver().registerContentObserver(UriUtils.buildParameterizedURI(uriPattern, uriArgs), notifyForDescendents, observer);
        observers.add(observer);
        if (loader != null && notifyLoader)
            loader.onContentChanged();
    }

    /**
     * Deactivate the client so that it stops being able to respond to content changes on the provider
     */
    public void deactivate() {
        Observer poll;
        while ((poll = observers.poll()) != null)
            getResolver().unregisterContentObserver(poll);
    }

    /**
     * Set the android context object required to use this client
     */
    public void setContext(Context ctx) {
        this.ctx = ctx;
    }

    private ContentResolver getResolver() {
        if (resolver == null)
            resolver = ctx.getContentResolver();
        return resolver;
    }

    private ContentProviderClient getClient() {
        if (!useSingleClient)
            return null;

        if (client == null) {
            client = getResolver().acquireContentProviderClient(Uri.parse(uriPattern).getAuthority());
        }
        return client;
    }

    @Override
    public void close() {
        if (client != null) {
            client.release();
            client = null;
        }
    }

    /**
     * Inserts new item into content provider specified by uri
     */
    public void insert(I item, Object... uriArgs) {
        new Batch().insert(item, uriArgs).run();
    }

    /**
     * Performs deletion of items from content provider specified by uri
     */
    public void delete(Object... uriArgs) {
        new Batch().delete(uriArgs).run();
    }

    /**
     * Load the first record from database at given URI and deserializes it, or null if there is none.
     * Uses a default pass-through converter
     */
    public T get(Object[] uriArgs, Object[] whereArgs) {
        return get(uriArgs, whereArgs, new Converter<I, T>() {
            @Override
            public T convert(I source) {
                return (T)source;
            }
        }, null);
    }

    /**
     * Load the first record from database at given URI and deserializes it with customConvert,
     * or null if there is none
     */
    public T get(Object[] uriArgs, Object[] whereArgs, Converter<I, T> customConvert) {
        return get(uriArgs, whereArgs, customConvert, null);
    }

    /**
     * Load the first record from database at given URI and deserializes it with customConvert,
     * or fallback if there is none
     */
    public T get(Object[] uriArgs, Object[] whereArgs, Converter<I, T> customConvert, T fallback) {
        List<T> result = select(uriArgs, whereArgs, customConvert);
        return !result.isEmpty() ? result.get(0) : fallback;
    }

    /**
     * Loads all records from database at given URI
     */
    public List<T> select(Object[] uriArgs, Object[] whereArgs) {
        return select(uriArgs, whereArgs, new Converter<I, T>() {
            @Override
            public T convert(I source) {
                return (T)source;
            }
        });
    }

    /**
     * Loads all records from the database at given uri.
     * @param uriArgs args to pass to the uri for destination
     * @param whereArgs arguments used for pre-serialization filtering
     */
    public List<T> select(Object[] uriArgs, Object[] whereArgs, final Converter<I, T> customConvert) {
        String[] whereStrings = null;
        String[] whereTypes = null;
        if (whereArgs != null) {
            DecodedWhereArgs decodedWhereArgs = decodeWhereArgs(whereArgs);
            whereStrings = decodedWhereArgs.getValues();
            whereTypes = decodedWhereArgs.getTypes();
        }

        Uri uri = UriUtils.buildParameterizedURI(uriPattern, uriArgs);
        Cursor cursor;
        if (useSingleClient) {
            try {
                cursor = getClient().query(uri, whereTypes, null, whereStrings, null);
            } catch (android.os.RemoteException e) {
                throw new RuntimeException(e);
            }
        } else {
            cursor = getResolver().query(uri, whereTypes, null, whereStrings, null);
        }

        if (cursor == null)
            throw new IllegalStateException(String.format("Querying %s returned a null cursor", uri));

        return CursorUtils.iterateAndCloseCursor(cursor, new CursorUtils.RowCB<T>() {
            public T consume(Cursor cursor) {
                try {
                    return unparcelFromCursor(cursor, customConvert, creator);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Begins a new batch of actions against incab content provider
     */
    public IncabContentClient<I, T>.Batch startBatch() {
        return new Batch();
    }

    /**
     * Holder for operations to apply to an incab content provider
     */
    public static class ImmutableBatch {
        String authority = null;

        final ContentResolver resolver;
        final ArrayList<ContentProviderOperation> ops;
        final ContentProviderClient client;

        private ImmutableBatch(String authority, ContentResolver resolver, ContentProviderClient client, ArrayList<ContentProviderOperation> ops) {
            if (resolver == null && client == null)
                throw new IllegalArgumentException("Content resolver and client cannot both be null");

            this.resolver = resolver;
            this.ops = ops;
            this.authority = authority;
            this.client = client;
        }

        public synchronized void run() {
            if (authority != null && !ops.isEmpty()) {
                try {
                    if (client != null)
                        client.applyBatch(ops);
                    else
                        resolver.applyBatch(authority, ops);

                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            ops.clear();
            authority = null;
        }

        public ImmutableBatch concat(ImmutableBatch other) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>(this.ops);
            ops.addAll(other.ops);
            if (this.authority == null)
                this.authority = other.authority;

            return new ImmutableBatch(this.authority, resolver, client, ops);
        }
    }

    /**
     * Batch that collects insert and delete operations for this client's provider
     */
    public class Batch extends ImmutableBatch {
        public Batch() {
            super(null, getResolver(), getClient(), new ArrayList<ContentProviderOperation>());
        }

        public Batch insert(I item, Object... uriArgs) {
            ContentValues values = new ContentValues();
            Parcel parcel = Parcel.obtain();
            item.writeToParcel(parcel, 0);

            values.put("_type", item.getClass().getCanonicalName());
            values.put("_data", parcel.marshall());
            parcel.recycle();

            Uri uri = UriUtils.buildParameterizedURI(uriPattern, uriArgs);
            if (authority == null)
                authority = uri.getAuthority();

            ops.add(ContentProviderOperation
                    .newInsert(uri)
                    .withValues(values)
                    .build()
            );

            return this;
        }

        public Batch delete(Object... uriArgs) {
            Uri uri = UriUtils.buildParameterizedURI(uriPattern, uriArgs);
            if (authority == null)
                authority = uri.getAuthority();

            ops.add(ContentProviderOperation
                    .newDelete(uri)
                    .build()
            );

            return this;
        }
    }

    public class Observer extends ContentObserver {
        public Observer(Handler callbackHandler) {
            super(callbackHandler);
        }

        @Override
        public void onChange(boolean selfChange) {
            getLogger().v(LOGTAG, String.format("INCABCONTENT-TRACE: %s observing uri %s content changed", IncabContentClient.this.getClass().getCanonicalName(), uriPattern));
            if (loader != null) {
                getLogger().v(LOGTAG, "INCABCONTENT-TRACE: reloading loader");
                loader.onContentChanged();
            }

            IncabContentClient.this.setChanged();
            IncabContentClient.this.notifyObservers();
        }
    }
}
