package ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations;

import ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.Serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>Annotation used to denote the field that holds the text value of an element.</p>
 * 
 * @see ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.Serializer
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Text {

   /**
    * Defaults match Attribute's (not required, empty string), not Element's required default.
    */
   public boolean required() default false;
   
   public Class<? extends Serializer.TypeConverter> converter() default Serializer.PassThrough.class;
   
   public String empty() default "";
   
}
