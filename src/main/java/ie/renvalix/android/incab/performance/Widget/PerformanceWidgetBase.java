/*
 * Supplies the shared layout choice and model access for the performance widget providers, which
 * differ only in their own enable state. All of them read and save the same
 * PerformanceWidgetViewModel singleton.
 */
package ie.renvalix.android.incab.performance.Widget;

import android.content.Context;

import ie.renvalix.android.incab.infrastructure.lib.widget.BaseWidgetProvider;
import ie.renvalix.android.incab.infrastructure.lib.widget.WidgetViewModel;
import ie.renvalix.android.incab.performance.R;

public abstract class PerformanceWidgetBase  extends BaseWidgetProvider {

    @Override
    public int getLayoutForSize(BaseWidgetProvider.WidgetDimensions dimensions) {

        // Only a height of exactly one row gets the one-row layout; any other count, such as 2 or
        // 4, falls to the small layout.
        if (dimensions.rows == 1) {
            return R.layout.widget_performance_1_row;
        } else {
            return R.layout.widget_performance_layout_small;
        }

    }

    @Override
    public WidgetViewModel getModel(Context context) {
        return PerformanceWidgetViewModel.getInstance(context);
    }

    @Override
    public void saveModel(Context context) {
        PerformanceWidgetViewModel.save(context);
    }

}
