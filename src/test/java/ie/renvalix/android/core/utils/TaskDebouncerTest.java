package ie.renvalix.android.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskDebouncerTest {

    @Test
    public void frontLoadRunsFirstCallAtOnceOnCallerThenCoalesces() throws Exception {
        TaskDebouncer d = new TaskDebouncer(200, TaskDebouncer.DebounceMode.RATELIMIT, TaskDebouncer.FirstExecutionType.FRONTLOAD, "test");
        List<String> runs = Collections.synchronizedList(new ArrayList<>());
        Thread[] firstThread = new Thread[1];
        CountDownLatch done = new CountDownLatch(1);

        d.execute(() -> { runs.add("a"); firstThread[0] = Thread.currentThread(); });
        assertEquals(Arrays.asList("a"), runs);
        assertSame(Thread.currentThread(), firstThread[0]);

        d.execute(() -> runs.add("b"));
        d.execute(() -> { runs.add("c"); done.countDown(); });
        assertTrue(d.hasTask());
        assertEquals(1, runs.size());

        assertTrue(done.await(2, TimeUnit.SECONDS));
        Thread.sleep(300);
        assertEquals(Arrays.asList("a", "c"), runs);
        assertFalse(d.hasTask());
    }

    @Test
    public void cancelDropsThePendingRun() throws Exception {
        TaskDebouncer d = new TaskDebouncer(100);
        boolean[] ran = {false};
        d.execute(() -> ran[0] = true);
        d.cancel();
        assertFalse(d.hasTask());
        Thread.sleep(300);
        assertFalse(ran[0]);
    }
}
