package ie.renvalix.android.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class AsyncPipelineTest {

    static class Result implements AsyncPipeline.Handler<String> {
        String success;
        String failed;
        Exception error;

        public void success(String value) { success = value; }

        public void fail(String value, Exception ex) { failed = value; error = ex; }
    }

    @Test
    public void runsTasksInOrderAndWaitsForAsyncCallbacks() {
        final AsyncPipeline.Handler<?>[] later = new AsyncPipeline.Handler<?>[1];
        AsyncPipeline<String> p = new AsyncPipeline<>(
                (in, h) -> h.success(in + "a"),
                (in, h) -> later[0] = h,
                (in, h) -> h.success(in + "c"));
        Result r = new Result();
        p.runAll(">", r);
        assertNull(r.success);

        @SuppressWarnings("unchecked") AsyncPipeline.Handler<String> h = (AsyncPipeline.Handler<String>) later[0];
        h.success(">ab");
        assertEquals(">abc", r.success);
    }

    @Test
    public void failureStopsTheChain() {
        final boolean[] thirdRan = {false};
        Exception boom = new Exception("boom");
        AsyncPipeline<String> p = new AsyncPipeline<>(
                (in, h) -> h.success(in + "a"),
                (in, h) -> h.fail(in, boom),
                (in, h) -> thirdRan[0] = true);
        Result r = new Result();
        p.runAll(">", r);
        assertFalse(thirdRan[0]);
        assertNull(r.success);
        assertEquals(">a", r.failed);
        assertSame(boom, r.error);
    }
}
