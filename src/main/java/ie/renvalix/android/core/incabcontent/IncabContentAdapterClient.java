/*
 * Binds provider content to an ArrayAdapter by acting as LoaderManager callbacks: onCreateLoader
 * builds the URI from uriPattern and uriParams and asks the subclass for a loader, and
 * onLoadFinished replaces the adapter's rows with each result. The adapter must be set before a
 * load finishes or resets, since both callbacks use it directly.
 */
package ie.renvalix.android.core.incabcontent;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A client that can automatically hook up data to an array adapter
 */
public abstract class IncabContentAdapterClient<I extends Parcelable, T> extends IncabContentClient<I, T> implements LoaderManager.LoaderCallbacks<InCabContentLoader.Response<T>> {
    protected ArrayAdapter<T> adapter;

    protected Converter<I, T> converter;
    /**
     * With the two-argument constructor this stays an empty array, so the URI is built with no
     * parameters.
     */
    protected Object[] uriParams = new Object[0];

    public IncabContentAdapterClient(String uri, Class<I> clazz) {
        super(uri, clazz);
    }

    public IncabContentAdapterClient(String uri, Class<I> clazz, Converter<I, T> converter, Object... uriParams) {
        this(uri, clazz);
        this.converter = converter;
        this.uriParams = uriParams;
    }

    /**
     * The old adapter is emptied so it stops showing rows; the new one fills only on the next
     * finished load.
     */
    public void setAdapter(ArrayAdapter<T> adapter) {
        if (this.adapter != null) {
            this.adapter.clear();
            this.adapter.notifyDataSetChanged();
        }

        this.adapter = adapter;
    }

    public ArrayAdapter<T> getAdapter() {
        return adapter;
    }

    @Override
    public Loader<InCabContentLoader.Response<T>> onCreateLoader(int id, Bundle args) {
        try {
            @SuppressWarnings("unchecked")
            Uri uri = UriUtils.buildParameterizedURI(uriPattern, uriParams);
            // Stored in the inherited loader field so the client's content observers can mark it
            // changed; reflection failures become unchecked exceptions.
            loader = getInCabContentLoader(ctx, uri, clazz, converter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<InCabContentLoader.Response<T>> loader, InCabContentLoader.Response<T> data) {
        // On error the adapter keeps its previous rows untouched.
        if (data.getError() != null) {
            data.getError().printStackTrace();
            return;
        }

        // Clearing first makes each result replace the rows instead of appending to them.
        adapter.clear();


        // Special case where it is a list. Makes things faster.
        if (data.getData() instanceof List)
            //noinspection unchecked
            adapter.addAll((List) data.getData());
        else
            for (T item : data.getData()) { adapter.add(item); }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<InCabContentLoader.Response<T>> loader) {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    protected abstract InCabContentLoader<I,T> getInCabContentLoader(Context ctx, Uri uri, Class<I> clazz, Converter<I, T> converter) throws IllegalAccessException, NoSuchFieldException;
}
