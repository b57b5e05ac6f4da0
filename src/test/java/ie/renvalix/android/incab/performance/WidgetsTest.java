/*
 * Places each of the four widget provider classes through Robolectric's AppWidgetManager shadow.
 * For each one it checks that a click on the widget's main layout starts PerformanceActivity. A
 * second test swaps a widget's views for an unrelated layout and expects a boot broadcast to
 * restore them.
 */
package ie.renvalix.android.incab.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.widget.RemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import ie.renvalix.android.incab.performance.Ui.PerformanceActivity;
import ie.renvalix.android.incab.performance.Widget.PerformanceWidgetDynamic;
import ie.renvalix.android.incab.performance.Widget.PerformanceWidgetLarge;
import ie.renvalix.android.incab.performance.Widget.PerformanceWidgetMedium;
import ie.renvalix.android.incab.performance.Widget.PerformanceWidgetSmall;

/** Job 13: the home screen places the four widget sizes; Android boots with them placed. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * asSubclass in the loop throws ClassCastException for any entry that is not an
     * AppWidgetProvider.
     */
    private static final Class<?>[] SIZES = {PerformanceWidgetSmall.class, PerformanceWidgetMedium.class, PerformanceWidgetLarge.class, PerformanceWidgetDynamic.class};

    @Test
    public void eachPlacedWidgetOpensThePerformanceScreen() throws Exception {
        try (AppHost host = AppHost.start()) {
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
            for (Class<?> size : SIZES) {
                // Every size starts from the small layout as its initial view, whatever the
                // provider later draws.
                int id = widgets.createWidget(size.asSubclass(AppWidgetProvider.class), R.layout.widget_performance_layout_small);
                host.followUntilSettled();
                assertOpensPerformanceScreen(host, widgets, id);
            }
        }
    }

    @Test
    public void bootRefreshesPlacedWidgets() throws Exception {
        try (AppHost host = AppHost.start()) {
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
            int id = widgets.createWidget(PerformanceWidgetLarge.class, R.layout.widget_performance_layout_small);
            // Puts an unrelated layout on the widget. The null check below then proves
            // widgetMainLayout is gone, so the final click can only pass if the boot broadcast
            // redraws the widget.
            AppWidgetManager.getInstance(host.app).updateAppWidget(id, new RemoteViews(host.app.getPackageName(), R.layout.advice_item));
            assertNull(widgets.getViewFor(id).findViewById(R.id.widgetMainLayout));

            // Sent through the app's context; the widget is refreshed only if the app handles
            // BOOT_COMPLETED.
            host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            host.followUntilSettled();
            assertOpensPerformanceScreen(host, widgets, id);
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each loop pass sees only the
     * activity its own click started. If nothing was started, started is null and the test fails
     * at getComponent.
     */
    private static void assertOpensPerformanceScreen(AppHost host, ShadowAppWidgetManager widgets, int id) {
        widgets.getViewFor(id).findViewById(R.id.widgetMainLayout).performClick();
        Intent started = shadowOf(host.app).getNextStartedActivity();
        assertEquals(PerformanceActivity.class.getName(), started.getComponent().getClassName());
    }
}
