/*
 * Base for app widget providers that render one static WidgetViewModel into RemoteViews. Enabling
 * registers a configuration-change receiver on the application context and loads the model through
 * getModel; disabling unregisters it and calls saveModel. onUpdate and onAppWidgetOptionsChanged
 * enable lazily, then sync. The syncModel overloads narrow from every widget ID of the runtime
 * subclass down to one widget. For that widget they size it from its options, pick a layout for
 * the size, and apply the model's work items to RemoteViews. The result is a full update or a
 * partial one. ViewModelObserver and the rotation receiver trigger these syncs when the model
 * changes.
 */
package ie.renvalix.android.incab.infrastructure.lib.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import ie.renvalix.android.core.platformDependantCharacteristics.DeviceType;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * A base widget provider for app widgets
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {
    /**
     * Read once, when the class loads; WidgetDimensions uses it to choose which width option to
     * read.
     */
    private static DeviceType deviceType = DeviceType.getType();
    /**
     * Static, so onDisabled unregisters the same instance that onEnabled registered. A
     * configuration change is passed to the model as DeviceRotated, which ViewModelObserver turns
     * into a full upload.
     */
    private static final BroadcastReceiver orientationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
                if (model != null) {
                    model.setChangeAndNotify(new WidgetViewModel.DeviceRotated());
                }
            }
        }
    };
    protected final String LOGTAG = this.getClass().getCanonicalName();
    /**
     * A static field of the base class, so one model is shared by every subclass in the process.
     */
    protected static WidgetViewModel model = null;

    /**
     * Sends the update broadcast to the provider class with all its placed widget IDs, which leads
     * to onUpdate. Nothing is sent when no widget of that class is placed.
     */
    public static void startProviderIfRequired(Context context, Class<? extends BaseWidgetProvider> providerClass) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context.getApplicationContext());
        final int[] appWidgetIds = mgr.getAppWidgetIds(new ComponentName(context.getApplicationContext(), providerClass));
        if (appWidgetIds.length > 0) {
            BTLog.i(providerClass.getCanonicalName(),
                    String.format("BaseWidgetProvider::startProviderIfRequired: Sending widget update request to start provider for %s widgets", appWidgetIds.length));
            Intent update = new Intent(context, providerClass);
            update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            context.sendBroadcast(update);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        BTLog.d(LOGTAG, "Enabling...");
        if (!isEnabled()) {
            // The application context is used because the context given to a broadcast receiver
            // cannot register receivers. The isEnabled check above keeps it from being registered
            // twice.
            context.getApplicationContext().registerReceiver(orientationReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));

            // A model that is already loaded is kept, not replaced.
            if (model == null) {
                model = getModel(context);
            }
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        BTLog.d(LOGTAG, "Disabling...");
        if (isEnabled()) {
            // unregisterReceiver throws if the receiver is not registered; the error is logged and
            // saveModel still runs.
            try {
                context.getApplicationContext().unregisterReceiver(orientationReceiver);
            } catch (Exception e) {
                BTLog.e(LOGTAG, "Error unregistering orientation change receiver", e);
            }
            saveModel(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // The receiver and the model are set up before the sync below uses them.
        if (!isEnabled()) {
            onEnabled(context);
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < appWidgetIds.length; i++) {
            if (i != 0) {
                sb.append(", ");
            }
            sb.append(appWidgetIds[i]);
        }
        BTLog.v(LOGTAG, "onUpdate on: " + sb);

        // true forces a full upload of every given widget, whether or not the model has changes.
        syncModel(context, appWidgetManager, appWidgetIds, true);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        if (!isEnabled()) {
            onEnabled(context);
        }

        syncModel(context, appWidgetManager, appWidgetId, newOptions, true);
    }

    public abstract boolean isEnabled();

    public abstract int getLayoutForSize(WidgetDimensions dim);

    public abstract WidgetViewModel getModel(Context context);

    public abstract void saveModel(Context context);

    /**
     * Does nothing unless the model has changes or an upload is forced. It looks up the widget IDs
     * of the runtime subclass, not of this base class.
     */
    void syncModel(Context context, boolean performUpload) {
        if (getModel(context).hasChanges() || performUpload) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName widget = new ComponentName(context, this.getClass());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widget);

            syncModel(context, appWidgetManager, appWidgetIds, performUpload);
        }
    }

    void syncModel(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, boolean performUpload) {
        if (getModel(context).hasChanges() || performUpload) {
            for (int appWidgetId : appWidgetIds) {
                Bundle appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);
                syncModel(context, appWidgetManager, appWidgetId, appWidgetOptions, performUpload);
            }
        }
    }

    void syncModel(final Context ctx, AppWidgetManager appWidgetManager, int appWidgetId, Bundle appWidgetOptions, boolean performUpload) {
        WidgetViewModel model = getModel(ctx);
        if (this.getModel(ctx).hasChanges() || performUpload) {
            // Dimensions come from this widget's own options, so widgets of different sizes can
            // get different layouts.
            final WidgetDimensions dim = new WidgetDimensions(appWidgetOptions);
            RemoteViews remoteViews = getRemoteViews(ctx, dim);

            // Inflation and measurement are deferred until a work item asks for the layout, and
            // then cached. The layout is measured at the widget's exact pixel size; for example,
            // 110dp at density 2.0 gives 220px.
            WidgetViewModel.LazyLayoutGetter getter = new WidgetViewModel.LazyLayoutGetter() {
                View layout;
                Integer layoutId;

                @Override
                public View getWidgetLayout() {
                    if (layout != null) {
                        return layout;
                    } else {
                        LayoutInflater inflater = LayoutInflater.from(ctx);
                        layout = inflater.inflate(getLayoutId(), null);
                        DisplayMetrics m = layout.getResources().getDisplayMetrics();
                        layout.measure(View.MeasureSpec.makeMeasureSpec(dim.getWidthPx(m), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(dim.getHeightPx(m), View.MeasureSpec.EXACTLY));
                        return layout;
                    }
                }

                @Override
                public int getLayoutId() {
                    if (layoutId == null) {
                        layoutId = getLayoutForSize(dim);
                    }
                    return layoutId;
                }
            };

            // A full upload applies the model's whole task list, while a change-only sync applies
            // only the pending update tasks.
            java.util.Collection<WidgetViewModel.ApplyChangeWorkItem> todo = (performUpload) ?
                    model.getFullSyncTaskList() :
                    model.getUpdateSyncTasks();

            for (WidgetViewModel.ApplyChangeWorkItem task : todo) {
                task.applyChange(ctx, remoteViews, getter);
            }

            // updateAppWidget replaces the widget's whole view, while partiallyUpdateAppWidget
            // merges these actions into the views it already shows.
            if (performUpload) {
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            } else {
                appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
            }
        }
    }

    public RemoteViews getRemoteViews(Context ctx, WidgetDimensions dim) {
        return new RemoteViews(ctx.getPackageName(), getLayoutForSize(dim));
    }

    public static class WidgetDimensions {
        public final int widthDp, heightDp;
        public final int columns, rows;

        WidgetDimensions(Bundle appWidgetOptions) {
            // On this device type the maximum width option is used, and the minimum width
            // elsewhere; the height is always the minimum.
            if (deviceType.isOfType(DeviceType.GARMIN)) {
                this.widthDp = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
            } else {
                this.widthDp = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            }
            this.heightDp = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

            // Approximate launcher cell counts from the dp size
            this.columns = getCellsForSize(this.widthDp);
            this.rows = getCellsForSize(this.heightDp);

            BTLog.v(WidgetDimensions.class.getCanonicalName(), String.format("Dimensions: %s x %s, %s x %s",
                    appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH),
                    appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT),
                    appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH),
                    appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)));
        }

        public int getWidthPx(DisplayMetrics m) {
            return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.widthDp, m));
        }

        public int getHeightPx(DisplayMetrics m) {
            return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.heightDp, m));
        }

        /**
         * Example: 110dp gives (110 + 30) / 70 = 2 cells, 40dp gives 1 and 250dp gives 4; the cast
         * truncates the quotient.
         */
        static int getCellsForSize(int size) {
            return (int) (Math.ceil(size + 30.0) / 70.0);
        }

        /**
         * True when the options gave no width or no height, which getInt reports as 0.
         */
        boolean isInvalid() {
            return (widthDp == 0) || (heightDp == 0);
        }

        @Override
        public String toString() {
            return "WidgetDimensions{" +
                    "widthDp=" + widthDp +
                    ", heightDp=" + heightDp +
                    ", columns=" + columns +
                    ", rows=" + rows +
                    '}';
        }
    }

    public class ViewModelObserver implements Observer {
        private final Context ctx;

        public ViewModelObserver(Context context) {
            // The application context is kept, so the observer does not hold on to the
            // shorter-lived context it was given.
            this.ctx = context.getApplicationContext();
        }

        @Override
        public void update(Observable o, Object arg) {
            // A DeviceRotated argument forces a full upload; any other notification syncs only if
            // the model reports changes.
            syncModel(ctx, arg instanceof WidgetViewModel.DeviceRotated);
        }
    }
}
