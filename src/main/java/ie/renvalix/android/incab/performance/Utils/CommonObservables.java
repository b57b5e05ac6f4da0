/*
 * Holds one lazily created instance that relays PerformanceDataSet values from producers to
 * subscribers. Values passed to setPerformanceDataSetPublishSubject are emitted through a
 * PublishSubject. Subscribers obtained from getPerformanceDataSet receive them on the Android main
 * thread. A subscriber only sees data sets pushed after it subscribed, because a PublishSubject
 * replays nothing.
 */
package ie.renvalix.android.incab.performance.Utils;

import ie.renvalix.android.incab.performance.Model.PerformanceDataSet;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

public class CommonObservables {
    private PublishSubject<PerformanceDataSet> performanceDataSetPublishSubject = PublishSubject.create();
    private static CommonObservables commonObservables;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CommonObservables getInstance() {
        if (commonObservables == null) {
            commonObservables = new CommonObservables();
        }
        return commonObservables;
    }

    public Observable<PerformanceDataSet> getPerformanceDataSet() {
        // Each call builds a new observeOn wrapper around the same subject, so every subscriber
        // shares one stream.
        return performanceDataSetPublishSubject
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void setPerformanceDataSetPublishSubject(PerformanceDataSet performanceDataSet){
        performanceDataSetPublishSubject.onNext(performanceDataSet);
    }
}
