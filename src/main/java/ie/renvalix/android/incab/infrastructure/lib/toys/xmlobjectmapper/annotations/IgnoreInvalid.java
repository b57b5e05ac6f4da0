package ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>Annotation used by the structure for a developer to declare that if a particular field is
 * encountered that requires a conversion that is null or throws, that instead of failing the
 * tokenisation (in the case that it is optional, ie Element is present but not optional) it
 * can instead assume this was intentional for the scenario.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IgnoreInvalid {

}
