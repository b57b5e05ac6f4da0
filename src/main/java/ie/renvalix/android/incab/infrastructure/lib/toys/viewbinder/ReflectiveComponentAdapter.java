package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Abstract implementation of teh UIComponentAdapter that uses reflection to fulfil the contract.
 * Behaves most the same as the implementation on Android with the View class.
 * 
 * @param <T> The type of the component class this adapts to.
 * @param <TChildren> The type to adapt child views to.
 */
public abstract class ReflectiveComponentAdapter<T, TChildren> implements UIComponentAdapter<T, TChildren> {

    private final Map<String, CustomSetter<T>> customSetters;
    private final Map<String, CustomGetter<T>> customGetters;
    protected final T component;

    /**
     * Static table of custom getter keys, shared by all adapters.
     */
    private static Map<String, CustomGetter> customGetterMap = new HashMap<String, CustomGetter>()
    {
        {
            put("textView:getText:toString", new CustomGetter<View>() {
                @Override
                public Object get(View component) {
                    return ((TextView)component).getText().toString();
                }
            });
            put("textView:getViewId", new CustomGetter<View>() {
                @Override
                public Object get(View component) {
                    return component.getId();
                }
            });                        
        }
    };
    
    /**
     * 
     * @param component - the component to adapt.
     * @param setters - untyped map defining the custom setters.  ie teh behaviour of a property on the view model that requires custom 
     * interpretation to set the value onto the view.
     * @param getters - same as with the setters, the behaviour of a value extraction from the view may result in custom looking values
     * in the view model.
     */
    public ReflectiveComponentAdapter(T component, Map<String, CustomSetter<T>> setters, Map<String, CustomGetter<T>> getters) {
        this.component = component;
        this.customSetters = setters;
        this.customGetters = getters;
    }

    /**
     * @see UIComponentAdapter
     */
    public void callSetter(String setter, Object value, Class type) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // A custom setter registered under the name takes precedence over a reflective call.
        if (customSetters.containsKey(setter))
            customSetters.get(setter).set(component, value);
        else {
            // getMethod needs the exact public parameter type. A setter taking int must be given
            // int.class, not Integer.class; invoke unboxes the value.
            Method m = component.getClass().getMethod(setter, type);
            m.invoke(component, value);
        }
    }

    /**
     * @see UIComponentAdapter
     */
    public Object callGetter(String getter) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (customGetters.containsKey(getter))
            return customGetters.get(getter).get(component);

        // Falls back to a public no-argument method on the component.
        Method m = component.getClass().getMethod(getter);
        return m.invoke(component);
    }

    /**
     * 
     * Description of custom property setters.
     * ie where we know a property on the view model needs extensive client side processing to get it onto the platform view.     
     * This interface allows the processing logic to be applied when we have a value, we simply call it and the custom behaviour does the magic. 
     * @param <TInstance> - class that holds the custom setter method
     */
    interface CustomSetter<TInstance> {
        /**
         * 
         * @param component - class that holds the custom setter, derived from TInstance of the enclosing generic
         * @param value - value being pushed onto the underlying component
         */
        void set(TInstance component, Object value);
    }

    /**
     * 
     * @param <TInstance> - class that holds the custom getter
     */
    interface CustomGetter<TInstance> {

        /**
         * 
         * @param component - class that holds the custom getter, derived from TInstance of the enclosing generic.
         * @return the value resulting from the function call.
         */
        Object get(TInstance component);
    }

    /**
     * @see UIComponentAdapter
     */
    public void post(Runnable chain) {
        // new Handler() binds to the calling thread's Looper, so post must be called from a thread
        // that has one.
        new Handler().post(chain);
    }

}
