/*
 * Registers one observer on the shared performance widget model when this provider is enabled and
 * removes it when disabled. The flag and observer are static to this class, so each size keeps its
 * own registration apart from the others.
 */
package ie.renvalix.android.incab.performance.Widget;

import android.content.Context;

import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.infrastructure.lib.widget.BaseWidgetProvider;

public class PerformanceWidgetDynamic extends PerformanceWidgetBase {

    public PerformanceWidgetDynamic() {
    }

    private static boolean enabled = false;
    private static BaseWidgetProvider.ViewModelObserver vmObserver;

    public static void startProviderIfRequired(Context context) {
        BaseWidgetProvider.startProviderIfRequired(context, PerformanceWidgetDynamic.class);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // A repeated onEnabled finds the flag already set and adds no second observer.
        if (!enabled) {
            BTLog.d(LOGTAG, "Setting up DYNAMIC widget provider");
            enabled = true;
            // The observer keeps the application context, not the caller's, because it sits in a
            // static field that outlives the call.
            vmObserver = new BaseWidgetProvider.ViewModelObserver(context.getApplicationContext());
            getModel(context).addObserver(vmObserver);
        }
        enabled = true;
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        if (enabled) {
            enabled = false;
            // The same instance stored by onEnabled is handed back, so the observer that was added
            // is the one removed.
            getModel(context).deleteObserver(vmObserver);
        }

    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

}
