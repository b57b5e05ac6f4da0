/*
 * Copies values from an annotated view-model object onto a tree of UIComponentAdapter wrappers
 * using reflection. The public overloads start a private recursive pass at the root adapter. That
 * pass optionally wires handler objects, then pushes each @Property-annotated public method and
 * field through remap into named setters on the adapter. It then recurses into @ChildView fields
 * and fills adapter-backed children for @ChildView.Adapter fields. The scan of a model class is
 * cached in a static map shared by all instances. After a model's pass, a model implementing
 * PostSetViewHandler has postSync queued through its adapter's post.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder;

import android.widget.ArrayAdapter;

import ie.renvalix.android.core.incabcontent.IncabContentAdapterClient;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLogger;
import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.annotations.ChildView;
import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.annotations.Handler;
import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.annotations.Int2Int;
import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.annotations.Int2String;
import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.annotations.Property;
import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.annotations.String2Int;
import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.annotations.String2String;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This class provides reflective capabilities to allow a view model to be loaded onto a component in an android ui.
 * The same source of the view model can be unpacked and resurfaced in different wiring to the actual components.
 *<p>
 *To do this, the view model needs to have the annotations on the fields of the model to drive the binding to the view
 * </p>
 *
 *<p>
 *Once this calss is instantiated, it can be populated with the {@link #SetViewFromViewModel(Object, boolean)} method.
 *</p>
 *
 * @param <T>
 */
public abstract class MVVMSync<T> {
    
    /**
     * Shared by every MVVMSync instance and filled lazily by getClassWatch, keyed by model class;
     * entries are never removed, so each class is scanned by reflection once.
     */
    private static final Map<Class, ClassWatch> CLASS_CACHE = new HashMap<Class, ClassWatch>();
    private final BTLogger logger = new BTLogger();
    /**
     * Taken from the runtime subclass, so log lines from the adapter-child branch name the
     * concrete sync class.
     */
    private final String LOGTAG = this.getClass().getCanonicalName();

    /**
     * 
     * Interface to be used with nested view models.  If a view model implements this interface, then
     * it's postSync method will be called after the view has been synchronised with it
     */
    public interface PostSetViewHandler {
        /**
         * This method will be called, on the UI thread after synchronisation has happed.
         * This can be used to allow views to be created, animations to be applied to views etc. etc.
         */
        
        void postSync();
    }

    
    
    /**
     * Starting adapter for both public SetViewFromViewModel overloads; assigned once in the
     * constructor.
     */
    private UIComponentAdapter<T, ?> root;

    /**
     * 
     * This enum allows string properties on the view model to be bound to strings on other aspects of the app.
     * 
     */
    public enum ResourceType {
        /**
         * With NONE, remap returns mapped or raw values as they are; STRING and COLOR make remap
         * treat an Integer as a resource id and resolve it through the adapter's Context.
         */
        NONE, 
        /**
         * Describes the loading as a string resource
         */
        STRING, 
        /**
         * Describes the loading as a colour resource
         */
        COLOR
    }
    
    /**
     * 
     * The constructor takes a UIComponentAdapter
     * @param root - the view adapter describing what the view model is to be synced with.
     */
    protected MVVMSync(UIComponentAdapter<T, ?> root)
    {
        this.root = root;
    }
    
    /**
     * Call site to sync the view model with the view.
     * @param viewModel - the ViewModel whose state flagged by the observable isSyncing directive.
     * @param setupHandlers - whether or not to apply the event handlers specified on the view model.
     * @param isSyncing - an object with a switch in its state, accessable from multiple places.
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public void SetViewFromViewModel(Object viewModel, boolean setupHandlers, Syncer isSyncing) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // The flag is cleared in finally, so it reads false again even when the pass ends with a
        // RuntimeException wrapping a reflective failure; code reached during the pass sees
        // isSyncing() as true.
        isSyncing.isSyncing = true;
        try {
            // Reflective failures inside this call surface as RuntimeException wrapping the
            // original exception, not as the declared checked exceptions.
            SetViewFromViewModel(viewModel, setupHandlers);
        } finally {            
            isSyncing.isSyncing = false;
        }
    }

    /**
     * call site to sync th eview model and set up handlers.
     * @param data object (ViewModel) to synsalbe with the layout
     * @param setupHandlers - whether the handler methods for teh applied activity on the view model is to be set up.
     */
    public void SetViewFromViewModel(Object data, boolean setupHandlers)  {
        
        // Recursion begins at the root adapter; child adapters come from lookup calls further
        // down.
        SetViewFromViewModel(data, setupHandlers, root);        
    }

    private static ClassWatch getClassWatch(Class cls)
    {
        // A class with no bindings is still stored, with empty lists, so it is not rescanned on
        // the next sync.
        if(!CLASS_CACHE.containsKey(cls))
        {
            ClassWatch ret = new ClassWatch();                        
            // Only a single @Property is read on methods; a method carrying several repeated
            // properties is not picked up here.
            for (Method propOrSetter : cls.getMethods())                
            {
                if(propOrSetter.isAnnotationPresent(Property.class))
                {
                    ret.methods.add(new BoundMethod(propOrSetter, propOrSetter.getAnnotation(Property.class)));
                }
            }                
            for (Field propField : cls.getFields())
            {
                ChildBinding cv = null;
                List<PropertyBinding> props = new ArrayList<PropertyBinding>();
                ChildAdapterBinding cva = null;
                
                if(propField.isAnnotationPresent(Property.class))
                    props.add(new PropertyBinding(propField.getAnnotation(Property.class)));
    
                // Each repeated @Property becomes its own binding, so one field can drive several
                // view setters, each with its own mappings and resource type.
                if (propField.isAnnotationPresent(Property.List.class))
                {
                    for(Property p : propField.getAnnotation(Property.List.class).value())
                    {
                        props.add(new PropertyBinding(p));
                    }
                }

                if (propField.isAnnotationPresent(ChildView.class)) {                                                               
                    cv = new ChildBinding(propField.getAnnotation(ChildView.class));
                }
                if (propField.isAnnotationPresent(ChildView.Adapter.class)) {                                                               
                    cva = new ChildAdapterBinding(propField.getAnnotation(ChildView.Adapter.class));
                }
                
                // Only fields with at least one binding are kept, so the sync loop never visits
                // plain public fields.
                if( cv != null || cva != null || !props.isEmpty())                                    
                    ret.fields.add(new BoundField(propField, cv, cva, props)); 
            }
            
            CLASS_CACHE.put(cls, ret);
        }
        return CLASS_CACHE.get(cls);
    }

    /**
     * Runs in this order: class-level handlers, bound methods, then per bound field its property
     * setters, its child-view recursion and its adapter-child filling, and finally the postSync
     * queueing. data must be non-null because its class is read at once; child recursion only
     * happens for non-null values.
     */
    private <TRoot, TChildren> void SetViewFromViewModel(Object data, boolean setupHandlers, UIComponentAdapter<TRoot, TChildren> attachedTo) {

        // A final copy so the anonymous Runnable at the end can capture the model.
        final Object model = data;        
        Class<?> cls = data.getClass();
        try {
            // The view model itself is passed as the value to callSetter, with implementing as the
            // parameter type used to find the setter. The model object thereby becomes the
            // listener on the component.
            if (setupHandlers && cls.isAnnotationPresent(Handler.class)) {
                Handler ha = cls.getAnnotation(Handler.class);
                setHandler(attachedTo, data, ha.setter(), ha.implementing());
            }
            if (setupHandlers && data.getClass().isAnnotationPresent(Handler.List.class)) {
                for (Handler ha : cls.getAnnotation(Handler.List.class).value()) {
                    setHandler(attachedTo, data, ha.setter(), ha.implementing());
                }
            }
            ClassWatch classWatch = getClassWatch(cls);
            
            // Methods are applied before fields, so if both bind the same setter on the same
            // component, the field's value is the one left on the view.
            for(BoundMethod boundMethod : classWatch.methods)
                callViewSetter(boundMethod.method, boundMethod.prop, attachedTo, data);
            
            for (BoundField boundField : classWatch.fields)            
            {
                for (PropertyBinding prop : boundField.propertyBindings)
                    callViewSetter(boundField.field, prop, attachedTo, data);

                // A null field value or a view id that lookup cannot find is skipped without any
                // log, unlike the adapter branch below.
                if (boundField.cv != null) {                        
                    Object val = boundField.field.get(data);
                    
                    UIComponentAdapter<TChildren, ?> child = attachedTo.lookup(boundField.cv.viewID);
                    if (val != null && child != null) {
                        SetViewFromViewModel(val, setupHandlers, child);
                    }
                }
                // Handles a field whose value feeds an adapter-backed component, such as a list.
                // The value may be a List, an IncabContentAdapterClient, or something else, in
                // which case only handlers are wired.
                if (boundField.cva != null) {
                    Object val = boundField.field.get(data);                    
                    UIComponentAdapter<TChildren, ?> child = attachedTo.lookup(boundField.cva.viewID);
                    
                    // instanceof is false for null, so a missing child falls through to the else
                    // branch and is logged at debug level.
                    if (child instanceof UIComponentAdapter.ForAdapterComponent) {

                        ResourceSelector selector;
                        // ResourceSelector.class itself marks "no selector given". A given class
                        // is instantiated on every sync through its no-argument constructor, and
                        // an InstantiationException is wrapped in RuntimeException below.
                        if (boundField.cva.itemLayoutSelector != ResourceSelector.class)
                            selector = boundField.cva.itemLayoutSelector.newInstance();
                        else
                            selector = new ResourceSelector() {
                                // The fallback selector uses one layout for every item: select
                                // returns the annotation's itemLayout and selectDropdown its
                                // dropdownLayout.
                                @Override
                                public int getSelectionCount() {
                                    return 1;
                                }
                                @Override
                                public int getSelectionIndex(Object item) {
                                    return 1;
                                }
                                @Override
                                public int select(Object value) {
                                    return boundField.cva.itemLayout;
                                }
                                @Override
                                public int selectDropdown(Object value) {
                                    return boundField.cva.dropdownLayout;
                                }
                        };
                        
                        UIComponentAdapter.ForAdapterComponent androidCpt = (UIComponentAdapter.ForAdapterComponent) child;
                        if(val instanceof List)
                        {
                            // Without an existing ArrayAdapter, a new ViewModelArrayAdapter is
                            // built over a fresh ArrayList holding the same elements. Later
                            // structural changes to the model's list are therefore only picked up
                            // on the next sync.
                            if (androidCpt.getAdapter() == null || !(androidCpt.getAdapter() instanceof ArrayAdapter)) {
                                List<Object> adapterList = new ArrayList<Object>();
                                adapterList.addAll((List<?>)val);
                                androidCpt.setAdapter(new ViewModelArrayAdapter<Object>(child.getContext(), adapterList,
                                        selector, boundField.cva.hasStableIds));
                            } else {
                                ArrayAdapter array = (ArrayAdapter) androidCpt.getAdapter();                                
                                                                
                                /*
                                 * Updating a list adapter in android isn't a smart business.  If we have large lists it will slow 
                                 * significantly if the whole list is repeatedly re-abstracted into the adapter. 
                                 */
                                boolean differentValues = false; 
                                List<?> valueList = (List<?>) val;
                                // Only a prefix check is done: the adapter's items must equal the
                                // model list's first items. For example, adapter [a,b] with model
                                // [a,b,c] is not different, adapter [a,b] with model [a] is
                                // different because the adapter is longer, and adapter [a,b] with
                                // model [a,x] is different at index 1.
                                if(array.getCount()<=valueList.size())
                                {                                
                                    for(int i =0; i<array.getCount(); i++)
                                    {
                                        if(!array.getItem(i).equals(valueList.get(i)))
                                        {
                                            differentValues = true;                                        
                                            break;
                                        }
                                    }
                                }else
                                {
                                    differentValues = true;
                                }                                
                                
                                if(!differentValues)
                                {
                                    // Appending only the new tail avoids rebuilding the adapter.
                                    // For example, adapter [a,b] and model [a,b,c] gives oldCount
                                    // 2, and only subList(2,3), that is [c], is added.
                                    if(valueList.size()>array.getCount())
                                    {
                                        int oldCount = array.getCount();
                                        array.addAll(valueList.subList(oldCount, valueList.size()));
                                    }else
                                    {
                                        // Same items in the same order: a refresh notification is
                                        // still sent, since items that compare equal may have
                                        // changed shown state.
                                        array.notifyDataSetChanged();
                                    }
                                }
                                else
                                {
                                    // Any mismatch replaces the adapter's whole contents with the
                                    // model's list, keeping the same adapter instance on the view.
                                    array.clear();
                                    array.addAll((List<?>) val);
                                }
                            }
                        }
                        else if(val instanceof IncabContentAdapterClient)
                        {
                            // Here the model owns the adapter. One is created and handed to the
                            // client only if the client has none, and it is set on the view only
                            // when the view lacks an ArrayAdapter. If the view already has an
                            // ArrayAdapter, nothing is changed and the client keeps the content
                            // current.
                            IncabContentAdapterClient client = (IncabContentAdapterClient) val;
                            // For Incab (and potentially other libraries) the model may hold the adapter as the
                            // model acts as the content source and therefore has direct access (& control)
                            if(androidCpt.getAdapter()==null || !(androidCpt.getAdapter() instanceof ArrayAdapter))
                            {
                                ArrayAdapter adt = client.getAdapter();
                                if(adt==null)
                                {
                                    adt = new ViewModelArrayAdapter<>(child.getContext(), new ArrayList<>(),
                                        selector, boundField.cva.hasStableIds);
                                    client.setAdapter(adt);
                                }
                                
                                androidCpt.setAdapter(adt);
                            }                                                   
                        }

                        // A null value leaves any adapter already on the view as is and skips
                        // handler wiring for this field.
                        if (val == null)
                            continue;
                        Class<?> valClass = val.getClass();
                        
                        // Handlers declared on the collection value's class are set on the
                        // adapter-backed child component, not on attachedTo, so the collection
                        // object itself becomes the listener there.
                        if (setupHandlers && valClass.isAnnotationPresent(Handler.class)) {
                            Handler ha = valClass.getAnnotation(Handler.class);
                            setHandler(child,  val,  ha.setter(), ha.implementing());
                        }
                        if (setupHandlers && valClass.isAnnotationPresent(Handler.List.class)) {
                            for (Handler ha : valClass.getAnnotation(Handler.List.class).value()) {
                                setHandler(child,  val, ha.setter(), ha.implementing());
                            }
                        }
                    } else {
                        // Reached when lookup found nothing or returned an adapter that does not
                        // implement ForAdapterComponent; the field is then skipped after logging.
                        if (child == null)
                            logger.d(LOGTAG, String.format("Component not found for field %s of class %s",
                                    boundField.field.getName(), attachedTo.getClass().getCanonicalName()));
                        else
                            logger.w(LOGTAG, String.format(
                                    "Encountered ChildView.Adapter annotation on field %s of class %s to the view via UIComponentAdapter implementation %s that doesn't support adapter type components",
                                    boundField.field.getName(), attachedTo.getClass().getCanonicalName(), 
                                    child.getClass().getCanonicalName()));
                            
                    }
                }
            }
            // Queued rather than called directly, so postSync runs after this pass returns. A
            // nested model's postSync is queued before its parent's, since the recursion for
            // children completes before the parent reaches this point.
            if(model instanceof PostSetViewHandler)
                attachedTo.post(new Runnable() {                    
                    @Override
                    public void run() {
                        ((PostSetViewHandler)model).postSync();                                 
                    }
                });
        } catch (final IllegalAccessException ex) {
            // Checked reflective exceptions are wrapped so the public two-argument overload can be
            // called without a throws clause.
            throw new RuntimeException(ex);
        } catch (final NoSuchMethodException ex) {
            throw new RuntimeException(ex);
        } catch (final InstantiationException ex) {
            throw new RuntimeException(ex);
        } catch (final InvocationTargetException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Delegates to the adapter's callSetter; with ReflectiveComponentAdapter a custom setter under
     * the same name takes precedence over reflective lookup.
     */
    private static <T> void setHandler(UIComponentAdapter<T, ?> viewComponent, Object data, String setter, Class implementing) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        
        viewComponent.callSetter(setter, data, implementing);  
    }

    /**
     * A binding with an empty setter name is ignored completely. Otherwise the field value is
     * read, remapped, optionally compared with the view's current value, and passed to the named
     * setter.
     */
    private static <T>void callViewSetter(Field field, PropertyBinding pb, UIComponentAdapter<T, ?> viewAdapter, Object data) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        if (!"".equals(pb.setter)) {
            Object fieldValue = field.get(data);
            Object value = remap(fieldValue, viewAdapter, pb);
            Class type;
            // void.class marks "no declared type", so setter lookup uses the field's type. That
            // type may not match a remapped value, for example an int field turned into a String
            // by an Int2String mapping, which is what declaredType is for.
            if (pb.declaredType == void.class)
                type = field.getType();
            else
                type = pb.declaredType;

            // A null current value never suppresses the setter; only a non-null value equal to the
            // remapped one does.
            if (!"".equals(pb.getter)) {
                Object existing = viewAdapter.callGetter(pb.getter);
                if (existing != null && existing.equals(value)) {
                    return; // Don't callSetter if already set. Prevents state damage for e.g. combo box.
                }
            }
            viewAdapter.callSetter(pb.setter, value, type);
        }
    }

    /**
     * Same flow as the field variant, except the value comes from invoking setterMethod on the
     * model with no arguments, and its return type is the default parameter type.
     */
    private static <T> void callViewSetter(Method setterMethod, PropertyBinding pb, UIComponentAdapter<T, ?> viewAdapter, Object data) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        
        if (!"".equals(pb.setter)) {
            Object value = setterMethod.invoke(data);
            
            value = remap(value, viewAdapter, pb);
            Class type;
            if (pb.declaredType == void.class)
                type = setterMethod.getReturnType();
            else
                type = pb.declaredType;

            if (!"".equals(pb.getter)) {
                Object existing = viewAdapter.callGetter(pb.getter);
                if (existing != null && existing.equals(value)) {
                    return; // Don't callSetter if already set. Prevents state damage for e.g. combo box.
                }
            }
            viewAdapter.callSetter(pb.setter, value, type);
        }
    }

    /**
     * Null passes through. A String is matched against stringMappings and an Integer against
     * intMappings, and the first equal model value wins. Unmatched Strings are returned unchanged.
     * An unmatched Integer is resolved as a resource id when resourceType is STRING or COLOR, and
     * returned unchanged for NONE.
     */
    private static <T> Object remap(Object val, UIComponentAdapter<T, ?> adapter, PropertyBinding pb) {
        if (val == null)
            return null;
        // String is final, so this holds only when val is a String.
        if (val.getClass().isAssignableFrom(String.class)) {
            String sval = (String) val;
            for (@SuppressWarnings("rawtypes")
            Mapping map : pb.stringMappings) {
                if (sval.equals(map.model)) {
                    // Only Integer view values from String2Int mappings are resolved as resources;
                    // String2String results are returned as they are.
                    if (map.view instanceof Integer)
                        switch (pb.resourceType) {
                        case STRING:
                            return adapter.getContext().getString((Integer) map.view);
                        case COLOR:
                            return adapter.getContext().getResources().getColor((Integer) map.view);
                        default:
                            return map.view;
                        }
                    else
                        return map.view;
                }
            }
        }
        if (val.getClass().equals(int.class) || val.getClass().equals(Integer.class)) {
            int intv = (Integer) val;
            for (@SuppressWarnings("rawtypes")
            Mapping map : pb.intMappings) {
                // Int mapping results are returned directly, without resource resolution, even
                // when resourceType is STRING or COLOR.
                if (intv == (Integer) map.model) {
                    return map.view;
                }
            }
            
            switch (pb.resourceType) {
            case STRING:
                return adapter.getContext().getString(intv);
            case COLOR:
                return adapter.getContext().getResources().getColor(intv);
            default:
            }
        }
        return val;
    }

    /**
     * Pairs an annotated public method of the model with its parsed binding; the method is invoked
     * with no arguments.
     */
    static class BoundMethod
    {
        final Method method;
        final PropertyBinding prop;
        
        public BoundMethod(Method m, Property prop)
        {
            this.method = m;
            this.prop = new PropertyBinding(prop);
        }
    }
    
    /**
     * cv and cva are null when the field lacks the matching annotation; propertyBindings may be
     * empty when only child annotations are present.
     */
    static class BoundField
    {
        ChildBinding cv;
        ChildAdapterBinding cva;
        Field field;
        final List<PropertyBinding> propertyBindings;
        
        public BoundField(Field fld, ChildBinding cvb, ChildAdapterBinding cva, List<PropertyBinding> props)
        {
            this.cv = cvb;
            this.cva = cva;
            this.field =fld;
            this.propertyBindings = props;
        }
    }
    
    /**
     * Cached scan result for one model class, with lists in the order reflection returned the
     * members.
     */
    static class ClassWatch
    {
       final List<BoundMethod> methods = new ArrayList<BoundMethod>(); 
       List<BoundField> fields = new ArrayList<BoundField>();
    }
    
    /**
     * remap compares the incoming value with model and returns view on a match.
     */
    static class Mapping<F, T> {
        final F model;
        final T view;

        public Mapping(F model, T view) {
            this.model = model;
            this.view = view;
        }
    }
    static class PropertyBinding {
        final String getter;
        final String setter;
        final Class declaredType;
        final ResourceType resourceType;
        final List<Mapping<String, ?>> stringMappings = new ArrayList<Mapping<String, ?>>();
        final List<Mapping<Integer, ?>> intMappings = new ArrayList<Mapping<Integer, ?>>();

        public PropertyBinding(Property p) {
            this.getter = p.getter();
            this.setter = p.setter();
            this.declaredType = p.declaredType();
            this.resourceType = p.resourceType();

            // Int2Int entries are added before Int2String ones, so for the same model value the
            // Int2Int result is the one remap returns; the same holds for String2Int before
            // String2String.
            for (Int2Int map : p.int2IntMappings()) {
                intMappings.add(new Mapping<Integer, Integer>(map.model(), map.view()));
            }
            for (Int2String map : p.int2StringMappings()) {
                intMappings.add(new Mapping<Integer, String>(map.model(), map.view()));
            }
            for (String2Int map : p.string2IntMappings()) {
                stringMappings.add(new Mapping<String, Integer>(map.model(), map.view()));
            }
            for (String2String map : p.string2StringMappings()) {
                stringMappings.add(new Mapping<String, String>(map.model(), map.view()));
            }    
        }
    }
    
    /**
     * Copied from ChildView.Adapter: the child view id, the layouts used by the fallback selector,
     * the stable-id flag passed to ViewModelArrayAdapter, and an optional selector class.
     */
    static class ChildAdapterBinding
    {
        final int viewID;
        final int itemLayout;
        final int dropdownLayout;
        final boolean hasStableIds;
        final Class<? extends ResourceSelector> itemLayoutSelector;
                
        public ChildAdapterBinding(ChildView.Adapter cva)
        {
            this.viewID = cva.viewID();
            this.itemLayout = cva.itemLayout();
            this.dropdownLayout = cva.dropdownLayout();
            this.hasStableIds = cva.hasStableIds();
            this.itemLayoutSelector = cva.itemLayoutSelector();
        }
        
    }
    
    /**
     * Holds the view id from ChildView's value, used with lookup to find the adapter the nested
     * model is synced onto.
     */
    static class ChildBinding
    {
        final int viewID;
        
        public ChildBinding(ChildView cv)
        {
            this.viewID = cv.value();
        }
        
    }
    
    /**
     * @see MVVMSync#SetViewFromViewModel(Object, boolean, Syncer)
     */
    public static class Syncer {
        /**
         * Written directly by the enclosing MVVMSync, since there is no setter, so only the
         * three-argument SetViewFromViewModel changes it.
         */
        private boolean isSyncing = false;
        
        /**
         * Call to determine if the sync process is occurring.   
         * @return boolean indicating if we are currently syncing a viewmodel.
         */
        public boolean isSyncing() {
            return isSyncing;
        }
    }
}
