package ie.renvalix.android.incab.infrastructure.lib.utils;

import org.joda.time.DateTime;

/**
 *  keep checking if an interval has elapsed from start
 */
public class SimpleStopWatchTimer {

    private DateTime timerSplit = null;
    private final Integer checkingIntervalInMillis;

    /**
     * The interval is in milliseconds. It is unboxed on every check after a reset, so it must not
     * be null.
     */
    public SimpleStopWatchTimer(Integer checkingIntervalInMillis) {
        this.checkingIntervalInMillis = checkingIntervalInMillis;
    }

    /**
     * start the check for the interval
     */
    public void resetAndGo() {
        timerSplit = DateTime.now();
    }

    /**
     * return true if the interval has elapsed since the last reset call
     * @return
     */
    public boolean hasIntervalElapsed() {
        // Before the first resetAndGo this always returns false.
        if (timerSplit != null) {
            DateTime currentTime = DateTime.now();

            long elapsedMillis = currentTime.getMillis() - timerSplit.getMillis();

            // The comparison is strict, so exactly the interval has not yet elapsed. It uses the
            // wall clock, so clock changes move the result.
            return elapsedMillis > this.checkingIntervalInMillis;
        }

        return false;
    }
}
