/*
 * Wraps a ContentResolver observer in an RxJava Observable: subscribing registers the observer and
 * runs the query once, and disposing unregisters it.
 */
package ie.renvalix.android.core.incabcontent;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Emits query(uri) on subscription and again on every change notified for uri.
 */
public class IncabRxContentObserverSubscriber {

    public static <R> Observable<R> create(final ContentResolver resolver, final Uri uri, final Function<Uri, R> query) {
        return Observable.create(emitter -> {
            final ContentObserver observer = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange, Uri changedUri) {
                    try {
                        // A change notice without a uri is queried as the observed uri. Changes to
                        // descendants are queried as themselves, since the registration includes
                        // them.
                        emitter.onNext(query.apply(changedUri == null ? uri : changedUri));
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }
            };
            resolver.registerContentObserver(uri, true, observer);
            emitter.setCancellable(() -> resolver.unregisterContentObserver(observer));
            // Registration comes first, so a change made during this initial query is still
            // emitted.
            emitter.onNext(query.apply(uri));
        });
    }
}
