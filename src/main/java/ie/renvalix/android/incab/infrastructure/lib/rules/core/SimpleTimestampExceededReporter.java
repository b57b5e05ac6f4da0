/*
 * Passes once a given moment has been reached. A moment already past passes at construction.
 * Otherwise it fails, and a timer fires at that moment to switch it to passing.
 */
package ie.renvalix.android.incab.infrastructure.lib.rules.core;

import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class SimpleTimestampExceededReporter extends SimpleConditionReporter {
    Timer timer;


    public SimpleTimestampExceededReporter(DateTime timestamp) {

        // DateTime comparison is by instant, so the zone of timestamp does not change the outcome.
        if (timestamp.isBefore(DateTime.now(DateTimeZone.UTC))) {
            setPassing();
        } else {
            setFailing();
            this.timer = new Timer();
            timer.schedule(new TimedTask(), timestamp.toDate());
        }
    }

    @Override
    public void deactivate() {
        // Cancelling before the moment keeps the condition failing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    class TimedTask extends TimerTask {
        @Override
        public void run() {
            setPassing();
            Timer t = timer;
            if (t != null) {
                t.cancel();
            }
        }
    }
}
