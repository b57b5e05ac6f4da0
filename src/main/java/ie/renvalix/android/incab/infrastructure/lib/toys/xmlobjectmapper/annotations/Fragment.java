package ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations;

import ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.Serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>Annotation used to denote an XML fragment held within the named container,
 * converted from its string form by the given converter.</p>
 *  
 * @see ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.Serializer
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Fragment {
	public String container();

	/**
	 * The converter must take String input; a raw PassThrough.class would not meet this bound,
	 * hence FragPassThrough.
	 */
	public Class<? extends Serializer.TypeConverter<String, ?>> converter() default FragPassThrough.class;

	/**
	 * Fixes PassThrough's type parameter to String so it fits the converter bound.
	 */
	static class FragPassThrough extends Serializer.PassThrough<String> {}
}
