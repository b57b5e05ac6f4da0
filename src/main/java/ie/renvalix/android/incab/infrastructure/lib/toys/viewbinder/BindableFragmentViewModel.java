/*
 * Observable base for fragment view models that keeps its client and navigator transient, so
 * neither is serialised. Work that needs the client is deferred until one is supplied.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Queue;

public abstract class BindableFragmentViewModel<C, N extends Navigator> extends Observable {

    public abstract int getDefaultTitleResource();

    public abstract String getDefaultTitleString();

    protected transient C client;

    public C getClient() {
        return client;
    }

    public void setClient(C client) {
        this.client = client;

        // Drains the queue in insertion order whatever value was passed, null included, so each
        // queued runnable runs exactly once.
        while (true) {
            Runnable pending = toDoWhenClientReady.poll();
            if (pending == null) {
                break;
            } else {
                pending.run();
            }
        }
    }

    protected transient N navigator;

    public N getNavigator() {
        return navigator;
    }

    public void setNavigator(N navigator) {
        this.navigator = navigator;
    }

    /**
     * Runs at once when a client is present; otherwise it is queued for the next setClient call.
     */
    protected void doWhenClientReady(Runnable runnable) {
        if (getClient() == null) {
            toDoWhenClientReady.add(runnable);
        } else {
            runnable.run();
        }
    }

    private final Queue<Runnable> toDoWhenClientReady = new LinkedList<>();

    public abstract String getTag();

    public static abstract class SerializableModel<C, N extends Navigator> extends BindableFragmentViewModel<C, N> implements Serializable {
    }
}
