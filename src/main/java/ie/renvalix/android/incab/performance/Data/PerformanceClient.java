/*
 * Holds a content client bound to the IncabDriverPerformance route that also owns a content loader
 * on a caller-given URI. The constructor registers the client as the loader's listener under id 0
 * and starts loading at once, so deactivate must be called to remove that listener.
 */
package ie.renvalix.android.incab.performance.Data;

import android.content.Context;
import android.content.Loader;
import android.net.Uri;

import ie.renvalix.android.core.incabcontent.InCabContentLoader;
import ie.renvalix.android.core.incabcontent.IncabContentClient;
import ie.renvalix.android.incab.performance.Model.PerformanceDataSet;

class PerformanceClient {

    public static class PerformanceDataClient<T> extends IncabContentClient<PerformanceDataSet, T> implements Loader.OnLoadCompleteListener<InCabContentLoader.Response<T>> {
        PerformanceDataClient(Context con, Uri uri) throws NoSuchFieldException, IllegalAccessException {
            super(PerformanceContent.Route.IncabDriverPerformance.getPattern(), PerformanceDataSet.class);

            setContext(con);
            // The loader field is not declared in this class. It is assigned here for the uri
            // argument, which can differ from the route pattern passed to super.
            loader = new ie.renvalix.android.incab.infrastructure.lib.corelib.InCabContentLoader<>(con, uri, PerformanceDataSet.class);
            loader.registerListener(0, this);
            loader.startLoading();
        }


        @Override
        public void deactivate() {
            // Deactivates the inherited client first and then unregisters from the loader that the
            // constructor registered on.
            super.deactivate();
            loader.unregisterListener(this);

        }

        @Override
        public void onLoadComplete(Loader<InCabContentLoader.Response<T>> loader, InCabContentLoader.Response<T> data) {

        }
    }
}
