/*
 * Base for the app's activities: it exposes the activity as a context field after onCreate,
 * releases a stored view binding on destroy, and builds an activity-level Dagger component on
 * first use from the application's component.
 */
package ie.renvalix.android.incab.performance.Ui;

import android.content.Context;
import android.os.Bundle;

import butterknife.Unbinder;

import ie.renvalix.android.incab.infrastructure.lib.ui.MantleAuthActivity;
import ie.renvalix.android.incab.performance.ActivityModules.ActivityComponent;
import ie.renvalix.android.incab.performance.ActivityModules.DaggerActivityComponent;
import ie.renvalix.android.incab.performance.PerformanceApplication;

public class BaseActivity extends MantleAuthActivity {
    private ActivityComponent activityComponent;

    private Unbinder unbinder;

    public void setUnbinder(Unbinder unbinder){
        this.unbinder=unbinder;
    }
    /**
     * Null until onCreate runs, so subclasses may use it only after calling super.onCreate.
     */
    public Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
    }

    @Override
    protected void onDestroy() {
        // Unbinding happens before super.onDestroy, and only when a subclass has stored an
        // unbinder.
        if(unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public ActivityComponent getComponent() {
        if (activityComponent == null) {
            // Built once and cached; the cast requires the application to be a
            // PerformanceApplication.
            activityComponent = DaggerActivityComponent.builder()
                    .performanceComponent(((PerformanceApplication) getApplication()).component())
                    .build();
        }
        return activityComponent;
    }
}
