/*
 * Wraps an Android View for MVVMSync, applying CustomViewBinders setters and getters before
 * reflective lookup. Children found by id are cached per wrapper, and AdapterView children are
 * wrapped in ForAdapterView so adapter bindings can read and replace their adapters.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

public class ViewAdapter extends ReflectiveComponentAdapter<View, View> {

    /**
     * Caches child wrappers keyed by view id; entries are never removed, and misses are not
     * stored, so a missing id retries findViewById on every lookup.
     */
    public Map<Integer, ViewAdapter> children = new HashMap<Integer, ViewAdapter>();

    public ViewAdapter(View root) {
        super(root, CustomViewBinders.SETTERS, CustomViewBinders.GETTERS);
    }

    @Override
    public ViewAdapter lookup(int viewID) {
        ViewAdapter ret;
        if (children.containsKey(viewID))
            ret = children.get(viewID);
        else {
            final View found = component.findViewById(viewID);
            if (found == null)
                return null;
            else {                
                // MVVMSync's ForAdapterComponent test depends on this choice; any other view gives
                // a plain ViewAdapter, and adapter bindings to it only log a warning.
                if (found instanceof AdapterView) {
                    ret = new ForAdapterView((AdapterView) found);
                } else {
                    ret = new ViewAdapter(found);
                }
                children.put(viewID, ret);
            }
        }

        return ret;
    }

    @Override
    public Context getContext() {
        return component.getContext();
    }

    
    @Override
    public void post(Runnable chain) {
        // View.post queues the runnable on the UI thread, which is where MVVMSync's postSync calls
        // then run.
        component.post(chain);
    }

    public static class ForAdapterView extends ViewAdapter implements ForAdapterComponent {
        private final AdapterView adapterView;

        public ForAdapterView(AdapterView androidCpt) {
            super(androidCpt);
            this.adapterView = androidCpt;
        }

        @Override
        public Adapter getAdapter() {
            return this.adapterView.getAdapter();
        }

        @Override
        public void setAdapter(Adapter adapter) {
            this.adapterView.setAdapter(adapter);
        }
    }

    

}
