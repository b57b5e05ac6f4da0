/*
 * Runtime field annotations: value gives a child view's integer id, and the nested Adapter
 * describes the list adapter for a view, with layout ids, a layout selector class and a stable-id
 * flag.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.annotations;

import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.ResourceSelector;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ChildView {

    int value();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Adapter {

        int viewID();

        int itemLayout() default 0;

        int dropdownLayout() default 0;

        Class<? extends ResourceSelector> itemLayoutSelector() default ResourceSelector.class;

        boolean hasStableIds() default false;
    }
}
