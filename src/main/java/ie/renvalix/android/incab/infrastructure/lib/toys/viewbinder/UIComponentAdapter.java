package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

import android.content.Context;
import android.widget.Adapter;

import java.lang.reflect.InvocationTargetException;

/**
 * Describes a view adapter.
 * This is the abstract interface used by teh view sync code to adapt a view model with a View in the android sense.  
 * This allows the view model wiring mechanism used by MVVMSync teh possibility of working with other non android based platforms. 
 * 
 * @param <T>
 *            The type of the view. This is the approximate point in the hierarchy tree where you want to use this
 * @param <TChildren>
 *            The type of the view given from teh lookup method.
 */
public interface UIComponentAdapter<T, TChildren> {
    /**
     * 
     * @param id - the numeric id of a child component.
     * @return new object adapting the child in the platform universe.  This allows the view model to quickly engage with child
     * view model bindings and not have to do all th elookup at deep levels.
     */
    UIComponentAdapter<TChildren, ?> lookup(int id);
    
    /**
     * Sets a value by method name. type is the parameter type used to find the method.
     */
    void callSetter(String setter, Object value, Class type) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * Reads the current view value. MVVMSync skips the setter when this equals the new value.
     */
    Object callGetter(String getter) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    /**
     * Used to resolve string and colour resources in remap, and to build list adapters.
     */
    Context getContext();
    
    /**
     * Runs the given runnable later on the component's thread.
     * @param chain
     */
    void post(Runnable chain);
    
    /**
     * Component that is backed by an android Adapter.
     */
    interface ForAdapterComponent {
        /**
         * Read first, so that an existing ArrayAdapter is updated in place rather than replaced.
         */
        Adapter getAdapter();
        void setAdapter(Adapter adapter);
    }
}
