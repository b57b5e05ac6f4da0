package ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations;

import ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.Serializer;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>Annotation that denotes the field on an object to be used for
 * collecting any XML elements that were not matched by the other annotations.</p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AnyElement {

   /**
    * The defaults are Serializer.PassThrough and String; type only accepts Serializable classes.
    */
   public Class<? extends Serializer.TypeConverter> converter() default Serializer.PassThrough.class;
   
   public Class<? extends Serializable> type() default String.class;
}
