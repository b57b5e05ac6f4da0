/*
 * One entry in a Property's int2StringMappings, pairing a model-side int with the view-side string
 * it maps to.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Int2String {

    int model();

    String view();

}
