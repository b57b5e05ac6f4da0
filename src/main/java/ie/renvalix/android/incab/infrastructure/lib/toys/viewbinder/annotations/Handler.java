/*
 * Type-level runtime annotation pairing a class with a setter name; the nested List lets one type
 * carry several Handler entries.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Handler {

    Class implementing();

    String setter();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface List {

        Handler[] value();
    }
}
