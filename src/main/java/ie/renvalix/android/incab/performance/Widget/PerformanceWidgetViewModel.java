/*
 * Holds the single model shared by every performance widget size. Its click intent opens
 * PerformanceActivity. The first call to getInstance builds the model, and later callers get the
 * same object.
 */
package ie.renvalix.android.incab.performance.Widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ie.renvalix.android.incab.infrastructure.lib.widget.WidgetViewModel;
import ie.renvalix.android.incab.performance.R;
import ie.renvalix.android.incab.performance.Ui.PerformanceActivity;

public class PerformanceWidgetViewModel extends WidgetViewModel {

    /**
     * The intent is created with the widgetMainLayout view id, and the constructor then gives it
     * the launch PendingIntent.
     */
    public WidgetIntent intent = new WidgetIntent(R.id.widgetMainLayout);
    private static PerformanceWidgetViewModel instance = null;

    /**
     * A double check around the class lock means only one constructor call can win. Only the
     * context from the first call is used; for example, a second call with another context gets
     * back the model built from the first.
     */
    public static PerformanceWidgetViewModel getInstance(Context context) {
        if (instance == null) {
            synchronized (PerformanceWidgetViewModel.class) {
                if (instance == null) {
                    instance = new PerformanceWidgetViewModel(context);
                }
            }
        }
        return instance;
    }

    private PerformanceWidgetViewModel(Context context) {
        PendingIntent pi;

        // From API level S, a PendingIntent must declare whether it is mutable, so FLAG_IMMUTABLE
        // is added there. Older levels take only FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getActivity(
                    context,
                    0,
                    new Intent(context, PerformanceActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
            );
        } else {
            pi = PendingIntent.getActivity(
                    context,
                    0,
                    new Intent(context, PerformanceActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }
        intent.setLaunchIntent(pi);
    }

    public static void save(Context context) {
    }
}
