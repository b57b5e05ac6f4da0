package ie.renvalix.android.core.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Runs tasks one after another; each passes its result on through its handler, possibly later and
 * from another thread. A failure at any stage stops the chain and goes to the final handler.
 */
public class AsyncPipeline<T> {

    public interface Task<T> {
        void run(T input, Handler<T> handler);
    }

    public interface Handler<T> {
        void success(T value);

        void fail(T value, Exception ex);
    }

    private final List<Task<T>> mTasks;

    @SafeVarargs
    public AsyncPipeline(Task<T>... tasks) {
        mTasks = Arrays.asList(tasks);
    }

    public void runAll(T input, Handler<T> finalHandler) {
        runFrom(0, input, finalHandler);
    }

    private void runFrom(final int index, T input, final Handler<T> finalHandler) {
        if (index == mTasks.size()) {
            finalHandler.success(input);
            return;
        }
        mTasks.get(index).run(input, new Handler<T>() {
            @Override
            public void success(T value) {
                runFrom(index + 1, value, finalHandler);
            }

            @Override
            public void fail(T value, Exception ex) {
                finalHandler.fail(value, ex);
            }
        });
    }
}
