/*
 * Drives login, the performance screen, its menu, the advice screen and logout through AppHost
 * against the local Mantle server, and checks the texts and drawables on screen. After each action
 * that changes the screen or reloads data, host.followUntilSettled is called, and the activity it
 * returns is the one checked. host.mantle.openSessions shows that failed logins open no session
 * and that logout closes the one opened. The static helpers at the end are shared with other test
 * classes; OfflineAndDemoTest imports text.
 */
package ie.renvalix.android.incab.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;
import ie.renvalix.android.incab.infrastructure.lib.ui.LoginActivityMantle;
import ie.renvalix.android.incab.mantleclient.lib.authentication.BroadcastMantleLogoutSession;
import ie.renvalix.android.incab.performance.Ui.AdviceActivity;
import ie.renvalix.android.incab.performance.Ui.PerformanceActivity;

/** Jobs 2 to 6: login, performance screen, menu, advice screen and logout against the Mantle stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceScreensTest {

    @Test
    public void rightCredentialsOpenThePerformanceScreenOfTheDriver() throws Exception {
        try (AppHost host = AppHost.start()) {
            host.launch();
            // With nobody logged on, launch shows the login screen, and login submits the
            // credentials and returns the activity that follows.
            Activity screen = host.login("mkelly", "Depot456", "acme");
            assertTrue(screen instanceof PerformanceActivity);
            assertEquals("Performance (MARY KELLY)", screen.getTitle().toString());
        }
    }

    @Test
    public void wrongPasswordShowsTheCredentialsErrorAndEmptyFieldsTheirPrompts() throws Exception {
        try (AppHost host = AppHost.start()) {
            host.launch();
            Activity screen = host.login("mkelly", "Wrong000", "acme");
            assertTrue(screen instanceof LoginActivityMantle);
            // Wrong credentials keep the login screen and show the credentials toast.
            assertEquals("Cannot log in with the given credentials", ShadowToast.getTextOfLatestToast());
            // A user ID of a single space counts as empty and gets the user ID prompt.
            host.login(" ", "Depot456", "acme");
            assertEquals("Please enter your user ID", ShadowToast.getTextOfLatestToast());
            host.login("mkelly", "", "acme");
            assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
            // None of the failed or empty attempts leaves a session open at the server.
            assertEquals(0, host.mantle.openSessions());
        }
    }

    @Test
    public void performanceScreenShowsTheDriversDataAndACategoryButtonSwitchesTheList() throws Exception {
        try (AppHost host = AppHost.start()) {
            host.launch();
            Activity screen = host.login("jdoe", "Secret123", "acme");
            assertEquals("B", text(screen, R.id.score_symbol));
            // The image is compared by the drawable resource it was created from, not by pixels.
            assertEquals(R.drawable.circle_green_large, drawableOf(screen, R.id.score_image));
            assertEquals("02/06 00:00 to present", text(screen, R.id.time_period));
            assertEquals(Arrays.asList("C"), texts(screen.findViewById(R.id.inspection_button)));
            assertEquals(Arrays.asList("B"), texts(screen.findViewById(R.id.safety_button)));
            assertEquals(Arrays.asList("D"), texts(screen.findViewById(R.id.performance_button)));
            // texts flattens each category row in layout order, so grades alternate with category
            // names.
            assertEquals(Arrays.asList("A", "Pre/post Inspection", "E", "Signed Driver Logs"), texts(screen.findViewById(R.id.performance_catergories)));
            assertEquals("Complete the vehicle inspection at the start and end of each shift.", text(screen, R.id.advisory_text));

            screen.findViewById(R.id.safety_button).performClick();
            // The list and the advisory text change only after the reload triggered by the Safety
            // button has settled.
            host.followUntilSettled();
            assertEquals("Safety", text(screen, R.id.performance_list_title));
            assertEquals(Arrays.asList("B", "Harsh Braking", "C", "Speeding"), texts(screen.findViewById(R.id.performance_catergories)));
            assertEquals("Keep a safe distance and look well ahead so you can brake gently.", text(screen, R.id.advisory_text));
        }
    }

    @Test
    public void menuSwitchesShortAndLongPeriodAndShowsTheRanking() throws Exception {
        try (AppHost host = AppHost.start()) {
            host.launch();
            Activity screen = host.login("jdoe", "Secret123", "acme");
            // The item comes from menuItem, which also asserts that the menu offers it now.
            screen.onOptionsItemSelected(menuItem(screen, R.id.action_long));
            host.followUntilSettled();
            assertEquals("C", text(screen, R.id.score_symbol));
            assertEquals(R.drawable.circle_yellow_large, drawableOf(screen, R.id.score_image));
            assertEquals("01/03 00:00 to present", text(screen, R.id.time_period));

            screen.onOptionsItemSelected(menuItem(screen, R.id.action_ranking));
            host.followUntilSettled();
            // After the ranking entry, the ranking layout is visible, and switching back to short
            // later hides it again.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.ranklayout).getVisibility());
            assertEquals("3", text(screen, R.id.my_current_ranking));
            assertEquals("8", text(screen, R.id.number_of_drivers_ranked));
            RecyclerView leaderboard = screen.findViewById(R.id.driver_ranking_list);
            assertEquals(8, leaderboard.getAdapter().getItemCount());
            // Leaderboard rows read as position, a dot, then the name; only the first three are
            // compared.
            assertEquals(Arrays.asList("1.Aoife Walsh", "2.Mary Kelly", "3.John Doe"), texts(leaderboard).subList(0, 3));

            screen.onOptionsItemSelected(menuItem(screen, R.id.action_short));
            host.followUntilSettled();
            assertEquals("02/06 00:00 to present", text(screen, R.id.time_period));
            assertEquals(View.GONE, screen.findViewById(R.id.ranklayout).getVisibility());
        }
    }

    @Test
    public void aDataSetWithNoReportsYetShowsTheNoDataMessage() throws Exception {
        try (AppHost host = AppHost.start()) {
            host.launch();
            Activity screen = host.login("pbrennan", "Firstweek321", "acme");
            // This driver's data set has no reports yet, so the no-data placeholder is visible.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_available_placeholder).getVisibility());
        }
    }

    @Test
    public void aTapOnTheAdviceOpensTheDetailedAdvice() throws Exception {
        try (AppHost host = AppHost.start()) {
            host.launch();
            Activity screen = host.login("jdoe", "Secret123", "acme");
            screen.findViewById(R.id.safety_button).performClick();
            screen.findViewById(R.id.advisory_text_container).performClick();
            // The advice opened is for the selected category, Harsh Braking from Safety.
            Activity advice = host.followUntilSettled();
            assertTrue(advice instanceof AdviceActivity);
            assertEquals("Harsh Braking", text(advice, R.id.advice_full_title));
            assertEquals("Keep a safe distance and look well ahead so you can brake gently.", text(advice, R.id.general_advice_text));
            List<String> rows = texts(advice.findViewById(R.id.detailed_advice_list));
            // containsAll leaves the row order unchecked; the rows themselves are the failure
            // message.
            assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Volvo FH 460", "Good is 2 harsh brakes or less per 100km",
                    "Scania R450", "Good is 3 harsh brakes or less per 100km")));
        }
    }

    @Test
    public void logoutEndsTheTokenAtTheServerAndShowsTheLoginScreen() throws Exception {
        try (AppHost host = AppHost.start()) {
            host.launch();
            Activity screen = host.login("jdoe", "Secret123", "acme");
            // Exactly one session is open after login; logout must end it at the server as well as
            // on screen.
            assertEquals(1, host.mantle.openSessions());
            screen.onOptionsItemSelected(menuItem(screen, R.id.action_logout));
            assertTrue(host.followUntilSettled() instanceof LoginActivityMantle);
            assertEquals(0, host.mantle.openSessions());
        }
    }

    @Test
    public void aClosedPerformanceScreenStopsListeningForLogout() throws Exception {
        try (AppHost host = AppHost.start()) {
            host.launch();
            // Counts logout receivers before an extra PerformanceActivity runs its whole
            // lifecycle; an equal count afterwards shows it unregistered on destroy.
            long listeners = logoutListeners(host);
            Robolectric.buildActivity(PerformanceActivity.class).setup().pause().stop().destroy();
            assertEquals(listeners, logoutListeners(host));
        }
    }

    @Test
    public void aLoginScreenTurnedBeforeTheTokenReplyStillShowsTheLoginForm() throws Exception {
        try (AppHost host = AppHost.start()) {
            // The login screen is recreated right after start, while its token request may still
            // be pending.
            ActivityController<LoginActivityMantle> login = Robolectric.buildActivity(LoginActivityMantle.class).create().start();
            login.recreate();
            // The login form must appear on the new instance, detected by its user name field.
            host.waitFor(() -> login.get().findViewById(R.id.ebUsn) != null);
        }
    }

    /**
     * Counts receivers on the application whose filter has the action InCabBroadcast gives for the
     * logout session broadcast.
     */
    static long logoutListeners(AppHost host) {
        String action = InCabBroadcast.getIntentName(BroadcastMantleLogoutSession.class);
        return shadowOf(host.app).getRegisteredReceivers().stream().filter(r -> r.intentFilter.hasAction(action)).count();
    }

    /** The item as the options menu offers it now; it must be there and visible. */
    static MenuItem menuItem(Activity activity, int id) {
        // PopupMenu serves only as a source of an empty Menu; running create and prepare on it
        // makes visibility reflect the activity's current state.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(id);
        assertTrue("menu item shown", item != null && item.isVisible());
        return item;
    }

    static String text(Activity activity, int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }

    static int drawableOf(Activity activity, int id) {
        return shadowOf(activity.<ImageView>findViewById(id).getDrawable()).getCreatedFromResId();
    }

    /** The visible, non-empty texts under a view, trimmed, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Views that are INVISIBLE or GONE give nothing, and neither do their children, so hidden
        // rows never show up in comparisons.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Texts that are empty or only whitespace are skipped.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        // The walk is depth first, so a parent's text comes before its children's texts.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
