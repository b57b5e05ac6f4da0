package ie.renvalix.android.core.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Coalesces calls to execute: only the latest runnable given runs, on the debouncer's own thread.
 * DEBOUNCE runs it once no call came for the interval; RATELIMIT runs at most once per interval.
 * FRONTLOAD runs a call at once, on the caller's thread, when nothing ran in the last interval.
 */
public class TaskDebouncer {

    public enum DebounceMode {
        DEBOUNCE,
        RATELIMIT
    }

    public enum FirstExecutionType {
        DELAYED,
        FRONTLOAD
    }

    private final long mIntervalMs;
    private final DebounceMode mMode;
    private final FirstExecutionType mFirstExecution;
    private final ScheduledExecutorService mTimer;

    private Runnable mPending = null;
    private ScheduledFuture<?> mFuture = null;
    private long mLastRun = Long.MIN_VALUE / 2;

    public TaskDebouncer(long ms) {
        this(ms, "TaskDebouncer");
    }

    public TaskDebouncer(long ms, String name) {
        this(ms, DebounceMode.DEBOUNCE, FirstExecutionType.DELAYED, name);
    }

    public TaskDebouncer(long ms, DebounceMode mode, FirstExecutionType firstExecution, final String name) {
        mIntervalMs = ms;
        mMode = mode;
        mFirstExecution = firstExecution;
        mTimer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    public void execute(Runnable task) {
        synchronized (this) {
            long now = now();
            boolean idle = mPending == null && now - mLastRun >= mIntervalMs;
            if (!(idle && mFirstExecution == FirstExecutionType.FRONTLOAD)) {
                if (mMode == DebounceMode.DEBOUNCE || mPending == null) {
                    long wait = mMode == DebounceMode.RATELIMIT ? Math.max(0, mLastRun + mIntervalMs - now) : mIntervalMs;
                    schedule(wait);
                }
                mPending = task;
                return;
            }
            mLastRun = now;
        }
        task.run();
    }

    public synchronized void cancel() {
        if (mFuture != null) {
            mFuture.cancel(false);
        }
        mFuture = null;
        mPending = null;
    }

    public synchronized boolean hasTask() {
        return mPending != null;
    }

    /**
     * Pushes the pending run, if any, back by one interval from now.
     */
    public synchronized void delay() {
        if (mPending != null) {
            schedule(mIntervalMs);
        }
    }

    private static long now() {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
    }

    private void schedule(long wait) {
        if (mFuture != null) {
            mFuture.cancel(false);
        }
        final ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
        self[0] = mFuture = mTimer.schedule(() -> {
            Runnable task;
            synchronized (TaskDebouncer.this) {
                // A run that was rescheduled or cancelled while starting is dropped.
                if (mFuture != self[0]) {
                    return;
                }
                task = mPending;
                mPending = null;
                mFuture = null;
                mLastRun = now();
            }
            task.run();
        }, wait, TimeUnit.MILLISECONDS);
    }
}
