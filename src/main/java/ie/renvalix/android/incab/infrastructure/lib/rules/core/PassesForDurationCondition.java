/*
 * Passes once its input has reported true and a timer of the given length has run out. A true
 * report starts a timer if none is set. With mustBeContinuous, a false report fails this condition
 * and cancels the timer, so the wait starts again at the next true. This object's lock guards the
 * timer.
 */
package ie.renvalix.android.incab.infrastructure.lib.rules.core;

import ie.renvalix.android.core.rules.ConditionReporter;

import java.util.Timer;
import java.util.TimerTask;

public class PassesForDurationCondition extends SimpleConditionReporter {
    ConditionReporter reporter;
    Timer timer;


    public PassesForDurationCondition(ConditionReporter reporter, Long milliseconds, boolean mustBeContinuous) {
        this.reporter = reporter;

        reporter.registerListener(new Listener() {
            @Override
            public void stateChanged(boolean isTrue, boolean wasTrue) {
                synchronized (PassesForDurationCondition.this) {
                    // Without mustBeContinuous, false reports are ignored, so this listener never
                    // makes the condition fail. Example: 5000 ms, continuous, true at 0 s, false
                    // at 2 s, true at 3 s: it passes at 8 s.
                    if (!isTrue && mustBeContinuous) {
                        setFailing();
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                    //if it passes
                    if (isTrue && timer == null) {
                        timer = new Timer();
                        timer.schedule(new TimedTask(), milliseconds);
                    }
                }
            }
        });
    }

    @Override
    public void deactivate() {
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        if (reporter != null){
            reporter.deactivate();
        }
    }

    class TimedTask extends TimerTask {
        @Override
        public void run() {
            synchronized (PassesForDurationCondition.this) {
                // A null timer means it was cancelled while this run waited for the lock, so no
                // pass is reported.
                if (timer == null) {
                    return;
                }
                setPassing();
                // Ends the timer thread; the field stays set.
                timer.cancel();
            }
        }
    }
}
