/*
 * Robolectric tests that send the app the broadcasts other apps would send, then check what the
 * app did in answer. Each test starts an AppHost in try-with-resources, so it is closed even when
 * an assertion fails. Drivers and config rows are put in through the static lists and providers of
 * InfrastructureHost before the app reads them. The helpers send a broadcast and then wait for the
 * app to settle; ask also runs the diagnostic service by hand and waits for a new entry in
 * InfrastructureHost.questionResults. The SQL tests call withStoredPerformance first, because the
 * app's database exists only after the performance screen has shown.
 */
package ie.renvalix.android.incab.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;
import ie.renvalix.android.core.incabbroadcast.InCabBroadcastUtils;
import ie.renvalix.android.core.incabcontent.IncabContentClient;
import ie.renvalix.android.incab.infrastructure.exports.dbupdatebroadcasts.BroadcastClearDB;
import ie.renvalix.android.incab.infrastructure.exports.diagnostics.BroadcastRemoteQueryQuestion;
import ie.renvalix.android.incab.infrastructure.exports.diagnostics.RemoteQuestion;
import ie.renvalix.android.incab.infrastructure.exports.diagnostics.RemoteQuestionStatus;
import ie.renvalix.android.incab.infrastructure.exports.rcom5.BroadcastEngineMovingStatus;
import ie.renvalix.android.incab.infrastructure.exports.rcom5.BroadcastRCOM5DataChanged;
import ie.renvalix.android.incab.infrastructure.exports.rcom5.rest.REST_EngineMovingStatus;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabBroadcastSender;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;
import ie.renvalix.android.incab.infrastructure.lib.diagnostics.ComponentDiagIntentService;
import ie.renvalix.android.incab.infrastructure.lib.diagnostics.FileInfo;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSession;
import ie.renvalix.android.incab.mantleclient.lib.settings.SettingRequest;
import ie.renvalix.android.incab.performance.Data.PerformanceContent;
import ie.renvalix.android.incab.performance.Data.PerformanceFileShareContent;
import ie.renvalix.android.incab.performance.Ui.PerformanceActivity;
import mantle.MantleStubServer;

/** Jobs 9, 10, 11, 12 and 15: what the infrastructure app and other apps broadcast to the running app. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastsTest {

    /**
     * The setting name under which the session travels, used both in the SettingRequest and in the
     * Response carried with it, so the two must match.
     */
    private static final String SESSION_KEY = "mainDriverObj";

    @Test
    public void remoteSqlQuestionIsAnsweredInAFileTheAnswersProviderServes() throws Exception {
        try (AppHost host = AppHost.startWithInfrastructure()) {
            withStoredPerformance(host);
            // The query returns the table's own name only if performanceData exists, so an answer
            // holding that name shows the app's database was opened.
            RemoteQuestionStatus status = ask(host, "q1", "SELECT name FROM sqlite_master WHERE name = 'performanceData'");
            assertEquals(RemoteQuestionStatus.Status.RESPONDED.name(), status.getStatus());
            Uri answer = Uri.parse(status.getAnswerURI());
            // The answer is laid out as column names, CRLF, a row of asterisks, CRLF, then each
            // value followed by a tab.
            assertTrue(read(host, answer).contains("name\r\n****************************\r\nperformanceData\t"));

            // Only one question has been asked, so the answers list holds one file, and its name
            // is the last segment of the answer URI.
            IncabContentClient<FileInfo, FileInfo> answers = answersClient(host, PerformanceFileShareContent.Route.LogQueryAnswers);
            assertEquals(answer.getLastPathSegment(), answers.select(null, null).get(0).name);
            // Deletion goes through the single-answer route by file name; the list route must then
            // come back empty.
            answersClient(host, PerformanceFileShareContent.Route.LogQueryAnswer).delete(answer.getLastPathSegment());
            assertTrue(answers.select(null, null).isEmpty());
        }
    }

    @Test
    public void badSqlQuestionGetsItsErrorInTheAnswer() throws Exception {
        try (AppHost host = AppHost.startWithInfrastructure()) {
            withStoredPerformance(host);
            // The failing statement still yields an answer file, with the SQLite error text
            // written into it instead of rows.
            RemoteQuestionStatus status = ask(host, "q2", "SELECT * FROM noSuchTable");
            assertTrue(read(host, Uri.parse(status.getAnswerURI())).contains("Exception caught: no such table"));
        }
    }

    @Test
    public void sqlInsertQuestionIsCommittedAndAnswersKeepWideNumbersAndSameNamedColumns() throws Exception {
        try (AppHost host = AppHost.startWithInfrastructure()) {
            withStoredPerformance(host);
            // The leading space checks that an INSERT is still recognised and committed; without
            // the commit, q5 finds no row for DriverID 7. 4294967296 is 2^32, one past the 32-bit
            // range, so a reader that went through int would lose it.
            ask(host, "q4", " INSERT INTO performanceData (DriverID, PerformanceObj, TimestampMillis) VALUES (7, '{}', 4294967296)");
            // Both columns are aliased t; the expected row needs both values, so columns must not
            // be merged by name, and 0.1 checks that a real value keeps its decimals.
            RemoteQuestionStatus status = ask(host, "q5", "SELECT TimestampMillis AS t, 0.1 AS t FROM performanceData WHERE DriverID = 7");
            assertTrue(read(host, Uri.parse(status.getAnswerURI())).contains("\r\n4294967296\t0.1\t"));
        }
    }

    @Test
    public void questionAfterAClearDbIsStillAnswered() throws Exception {
        try (AppHost host = AppHost.startWithInfrastructure()) {
            // No withStoredPerformance here: the question that follows needs no table, only an
            // answer file written after the clear.
            send(host, new BroadcastClearDB("ie.renvalix.all"));
            RemoteQuestionStatus status = ask(host, "q3", "SELECT 1 AS one");
            // Every answer opens with a header naming the question ID, followed by a tab.
            assertTrue(read(host, Uri.parse(status.getAnswerURI())).contains("Response to question:\tq3"));
        }
    }

    @Test
    public void clearDbForThisAppWipesItsDataButLib() throws Exception {
        try (AppHost host = AppHost.start()) {
            // The app's data directory is the parent of its cache directory; the lib folder made
            // beneath it must survive the wipe.
            File appDir = host.app.getCacheDir().getParentFile();
            File lib = new File(appDir, "lib/kept.so");
            lib.getParentFile().mkdirs();
            lib.createNewFile();
            File data = new File(host.app.getFilesDir(), "data.txt");
            data.createNewFile();

            // A clear addressed to another package must leave this app's files alone.
            send(host, new BroadcastClearDB("other.app"));
            assertTrue(data.exists());
            // Addressed to this app's own package, the clear deletes its files but keeps
            // lib/kept.so.
            send(host, new BroadcastClearDB(host.app.getPackageName()));
            assertFalse(data.exists());
            assertTrue(lib.exists());
        }
    }

    @Test
    public void sessionRequestIsAnsweredWithTheAppsNewerSession() throws Exception {
        try (AppHost host = AppHost.start()) {
            host.login("mkelly", "Depot456", "acme");
            AtomicReference<SettingRequest.Response> result = new AtomicReference<>();
            // The callback gets the final result of the ordered broadcast, possibly off the test
            // thread, so it lands in an AtomicReference that waitFor polls until it is set.
            new InCabBroadcastSender(host.app).sendOrdered(new SettingRequest(SESSION_KEY), r -> result.set(r.getResult()));
            host.waitFor(() -> result.get() != null);
            // The Response's value is a serialized MantleSession; reading the driver name back
            // proves it is the session made by the login above.
            assertEquals("mkelly", MantleSession.getSessionSerializer().deserialize(result.get().value).getDriverName());
        }
    }

    @Test
    public void newerSessionSentByAnotherAppIsStored() throws Exception {
        try (AppHost host = AppHost.start()) {
            String session = MantleSession.getSessionSerializer().serialize(new MantleSession(42, "token", "jdoe", "John Doe", false, "acme"));
            Bundle carried = new Bundle();
            // The Response rides in the initial result extras under "parcelable", as if an earlier
            // receiver had already answered; stamped with the current UTC time, it is newer than
            // anything the app holds.
            carried.putParcelable("parcelable", new SettingRequest.Response(DateTime.now(DateTimeZone.UTC), SESSION_KEY, session));
            // Limiting the intent to this app's package keeps the broadcast to the app's own
            // receiver.
            Intent request = InCabBroadcastUtils.getAndroidIntentForInCabBroadcast(new SettingRequest(SESSION_KEY)).setPackage(host.app.getPackageName());
            // There is no final result receiver; the test checks only what the app stored.
            host.app.sendOrderedBroadcast(request, null, null, null, 0, null, carried);
            host.followUntilSettled();

            // Driver 42 comes only from the carried session, so finding it in CurrentDrivers shows
            // the session was stored.
            assertEquals(42, currentDrivers(host).get(0).driverID);
        }
    }

    @Test
    public void configBroadcastMovesLaterMantleCallsToTheNewRootUrl() throws Exception {
        try (AppHost host = AppHost.start()) {
            // start(0) lets the second stub server pick its own port, so its root URL differs from
            // the first server's.
            MantleStubServer moved = new MantleStubServer(Paths.get("stubs/mantle/mantle-data.json"));
            moved.start(0);
            try {
                // With the first server stopped, a login can succeed only if the app has switched
                // to the new root URL.
                host.mantle.stop();
                // commit writes synchronously, so the new URL is in place before the broadcast
                // makes the app read it again.
                host.app.getSharedPreferences(host.app.getPackageName(), 0).edit().putString("MANTLE_ROOTURL", moved.getRootUrl()).commit();
                send(host, new BroadcastRCOM5DataChanged());

                // Reaching PerformanceActivity shows the login's Mantle calls went to the moved
                // server.
                assertTrue(host.login("mkelly", "Depot456", "acme") instanceof PerformanceActivity);
            } finally {
                moved.stop();
            }
        }
    }

    @Test
    public void movingClosesThePerformanceScreen() throws Exception {
        try (AppHost host = AppHost.startWithInfrastructure()) {
            // A main driver must already be logged on, or launch would not reach the performance
            // screen.
            InfrastructureHost.logOnMainDriver(57, "mkelly", "Depot456", "acme");
            Activity screen = host.launch();
            assertTrue(screen instanceof PerformanceActivity);
            // The status carries a non-zero FMS speed (12), which the app takes as moving.
            send(host, moving());
            host.waitFor(screen::isFinishing);
        }
    }

    @Test
    public void teamDriversMayKeepTheScreenOpenWhileMoving() throws Exception {
        try (AppHost host = AppHost.startWithInfrastructure()) {
            InfrastructureHost.logOnMainDriver(57, "mkelly", "Depot456", "acme");
            // A second logged-on driver, ID 42, makes this a team, which the config row below then
            // allows to keep the screen open.
            InfrastructureHost.loggedOnDrivers().add(new DriverData(42, "jdoe", false, false, "acme", null, null));
            InfrastructureHost.putRCNetConfig("ALLOW_APPS_TO_OPEN_WHILE_MOVING_FOR_TEAM_DRIVERS", "true");
            Activity screen = host.launch();
            assertTrue(screen instanceof PerformanceActivity);
            send(host, moving());
            // The test waits for settling before asserting, so a finish the app would post later
            // has had its chance to happen.
            host.followUntilSettled();
            assertFalse(screen.isFinishing());
        }
    }

    /** The app's database, made when the performance screen first shows. */
    private static void withStoredPerformance(AppHost host) {
        InfrastructureHost.logOnMainDriver(57, "mkelly", "Depot456", "acme");
        assertTrue(host.launch() instanceof PerformanceActivity);
    }

    private static BroadcastEngineMovingStatus moving() {
        // Only FMSSpeed is set; every other field keeps its default.
        REST_EngineMovingStatus status = new REST_EngineMovingStatus();
        status.FMSSpeed = 12;
        return new BroadcastEngineMovingStatus(status);
    }

    private static void send(AppHost host, InCabBroadcast broadcast) {
        new InCabBroadcastSender(host.app).send(broadcast);
        // Settling after each send lets the callers assert on the broadcast's effects straight
        // away.
        host.followUntilSettled();
    }

    /** The infrastructure app's question; the service the app starts for it is run as Android would. */
    private static RemoteQuestionStatus ask(AppHost host, String id, String sql) throws Exception {
        RemoteQuestion q = new RemoteQuestion();
        q.setQuestionID(id);
        q.setQuestionType("Exec SQL");
        q.setPackageName(host.app.getPackageName());
        q.setDBName("PerformanceDataDB");
        q.setQuery(sql);
        // The results list only grows during a test, so the new answer lands at the index equal to
        // the size counted before sending.
        int answered = InfrastructureHost.questionResults().size();
        send(host, new BroadcastRemoteQueryQuestion(q));
        // Robolectric records services the app starts but does not run them; the queue is drained,
        // only ComponentDiagIntentService starts are run, and any others are dropped.
        for (Intent started = shadowOf(host.app).getNextStartedService(); started != null; started = shadowOf(host.app).getNextStartedService()) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(ComponentDiagIntentService.class.getName())) {
                Robolectric.buildIntentService(ComponentDiagIntentService.class, started).create().startCommand(0, 1);
            }
        }
        // The answer may be written off the test thread, so the wait polls until the results list
        // grows past its earlier size.
        host.waitFor(() -> InfrastructureHost.questionResults().size() > answered);
        return InfrastructureHost.questionResults().get(answered);
    }

    private static String read(AppHost host, Uri uri) throws Exception {
        // The answer is opened through the content resolver by its URI, as another app would open
        // it; try-with-resources closes the stream.
        try (InputStream in = host.app.getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static IncabContentClient<FileInfo, FileInfo> answersClient(AppHost host, PerformanceFileShareContent.Route route) {
        // The client is keyed by the route's URI pattern and typed to FileInfo; setContext must be
        // called before select or delete.
        IncabContentClient<FileInfo, FileInfo> client = new IncabContentClient<>(route.getPattern(), FileInfo.class);
        client.setContext(host.app);
        return client;
    }

    private static List<DriverData> currentDrivers(AppHost host) {
        // The CurrentDrivers route lists the drivers the app itself holds, which here come from
        // the stored session.
        IncabContentClient<DriverData, DriverData> client = new IncabContentClient<>(PerformanceContent.Route.CurrentDrivers.getPattern(), DriverData.class);
        client.setContext(host.app);
        return client.select(null, null);
    }
}
