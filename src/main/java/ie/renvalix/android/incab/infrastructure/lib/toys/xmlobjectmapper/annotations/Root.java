package ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>Annotation used to denote an XML class. This annotation
 * should be applied to the root object that is to be deserialized
 * or serialized, giving the name of its XML element.</p>
 * 
 * @see ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.Serializer 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Root {

   public String name();

   /**
    * Strict is on by default; name has no default, so every Root must give one.
    */
   public boolean strict() default true;
   
}
