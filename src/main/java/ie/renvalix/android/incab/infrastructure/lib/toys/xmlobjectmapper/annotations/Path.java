package ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*Used to modify the location of the element declared to be serialized relative to its containing objects or sections of the xml
*/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Path {

   /**
    * Field-only and kept at runtime, so each field's path is read by reflection.
    */
   public String value();
}
