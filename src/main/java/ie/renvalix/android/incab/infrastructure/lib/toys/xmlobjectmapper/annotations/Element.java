/*
 * Runtime field annotation telling the Serializer how a field maps to an XML element: its name,
 * type, order, type mappings, inlining and converter.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations;

import ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.Serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>Annotation used to denote an XML element mapped to the annotated field.</p>
 *  
 * @see ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.Serializer
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Element {
   
   public String name() default "";  

   /**
    * Required defaults to true here, whereas Attribute and Text default to false.
    */
   public boolean required() default true;
   
   public Class type() default void.class;
   
   /**
    * Integer.MAX_VALUE is the largest int, so a field that gives no order gets the highest order
    * value.
    */
   public int order() default Integer.MAX_VALUE;   
   
   public TypeMapping[] mappings() default {};   
   
   public boolean inline() default false;  
   
   public Class<? extends Serializer.TypeConverter> converter() default Serializer.PassThrough.class;
   
}
