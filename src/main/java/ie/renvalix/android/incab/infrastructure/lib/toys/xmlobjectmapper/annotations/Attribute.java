package ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations;

import ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.Serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>Annotation used to denote an XML attribute of the element the
 * annotated field's object maps to.</p>
 * 
 * @see ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.Serializer
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Attribute {

   public String name();
   
   public String empty() default "";
   
   /**
    * Unlike Element, attributes default to not required.
    */
   public boolean required() default false;  
   
   /**
    * void.class is the default because annotation members cannot default to null.
    */
   public Class type() default void.class;
   
   /**
    * Integer.MAX_VALUE, the largest int, is the order of an attribute that sets none.
    */
   public int order() default Integer.MAX_VALUE;   
   
   public Class<? extends Serializer.TypeConverter> converter() default Serializer.PassThrough.class;
   
}
