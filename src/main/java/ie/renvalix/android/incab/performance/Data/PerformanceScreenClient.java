/*
 * Loads one driver's performance data set through the IncabDriverPerformance route. When the load
 * completes, it publishes the first result to CommonObservables for whatever observes it.
 */
package ie.renvalix.android.incab.performance.Data;

import android.content.Context;
import android.content.Loader;

import ie.renvalix.android.core.incabcontent.InCabContentLoader;
import ie.renvalix.android.core.incabcontent.UriUtils;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.performance.Model.PerformanceDataSet;
import ie.renvalix.android.incab.performance.Utils.CommonObservables;

import java.io.Serializable;

/**
 * This client loads the performance data set of a driver and publishes it
 * to the common observables.
 */
public class PerformanceScreenClient extends PerformanceClient.PerformanceDataClient<PerformanceDataSet> implements Serializable, Loader.OnLoadCompleteListener<InCabContentLoader.Response<PerformanceDataSet>> {



    public PerformanceScreenClient(Context context, int driverId) throws NoSuchFieldException, IllegalAccessException {
        // The driver ID becomes the route's parameter in the URI, and the provider reads it back
        // as its first query parameter.
        super(context, UriUtils.buildParameterizedURI(PerformanceContent.Route.IncabDriverPerformance.getPattern(), driverId));
    }

    @Override
    public void onLoadComplete(Loader<InCabContentLoader.Response<PerformanceDataSet>> listloader, InCabContentLoader.Response<PerformanceDataSet> data) {
        // The parent handler runs before publishing. A null response is ignored, and an error
        // response is only logged.
        super.onLoadComplete(listloader,data);

        if(data != null) {
            if (data.getError() != null) {
                BTLog.e(getClass().getName(),"JK PerformanceScreenClient error occured",data.getError());
            } else {
                // An empty result publishes a new, empty PerformanceDataSet, so subscribers still
                // receive a value on success.
                PerformanceDataSet upd = data.getData().iterator().hasNext()? data.getData().iterator().next(): new PerformanceDataSet();
                CommonObservables.getInstance().setPerformanceDataSetPublishSubject(upd);
            }
        }
    }
}
