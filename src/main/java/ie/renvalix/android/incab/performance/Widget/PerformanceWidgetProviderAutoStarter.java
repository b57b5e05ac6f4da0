/*
 * Asks the base provider to start each of the four performance widget size providers if required,
 * one after another in a fixed order.
 */
package ie.renvalix.android.incab.performance.Widget;

import android.content.Context;

public class PerformanceWidgetProviderAutoStarter {
    public static void run(Context context) {
        PerformanceWidgetDynamic.startProviderIfRequired(context);
        PerformanceWidgetLarge.startProviderIfRequired(context);
        PerformanceWidgetMedium.startProviderIfRequired(context);
        PerformanceWidgetSmall.startProviderIfRequired(context);
    }
}
