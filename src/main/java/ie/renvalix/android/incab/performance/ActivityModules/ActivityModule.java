package ie.renvalix.android.incab.performance.ActivityModules;

import android.app.Activity;

import dagger.Provides;

/**
 * Supplies the activity an ActivityComponent is built for.
 */
@dagger.Module
public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    Activity activity() {
        return activity;
    }
}
