package ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.annotations;

import ie.renvalix.android.incab.infrastructure.lib.toys.viewbinder.MVVMSync;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Provides annotation mapping between adapter type specific setters/getters.
 * <p>
 * NOTE: the setter and getter methods do not have to be in a specific format to be bound,
 * the discovery is done via the specified setter and getter names
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( {ElementType.FIELD, ElementType.METHOD})
public @interface Property {

	/**
	 * <p>
	 * The name of the setter method for the adapted type that can be invoked with the value from the annotated field/method.
	 * </p>
	 * 
	 * @return the set method name
	 */
	public String setter() default "";

	/**
	 * <p>
	 * The name of the getter method for the adapted type that can be invoked to obtain that value of the annotated field/method from the bound object
	 * </p>
	 * 
	 * @return the get method name
	 */
	public String getter() default "";

	/**
	 * <p>
	 * The declared type for the annotated field/method.
	 * </p>
	 * 
	 * @return the declared type
	 */
	@SuppressWarnings ( "rawtypes")
	public Class declaredType() default void.class;

	/**
	 * <p>
	 * The type of resource that the property represents.
	 * </p>
	 * 
	 * @return the resource type
	 */
	public MVVMSync.ResourceType resourceType() default MVVMSync.ResourceType.NONE;

	/**
	 * <p>
	 * To allow String Type to String Type conversion additional metadata must be provided to establish how the value should be converted, see {@link String2String}
	 * </p>
	 * 
	 * @return the mappings
	 */
	public String2String[] string2StringMappings() default {};

	/**
	 * <p>
	 * To allow Int Type to Int Type conversion additional metadata must be provided to establish how the value should be converted, see {@link Int2Int}
	 * </p>
	 * 
	 * @return the mappings
	 */
	public Int2Int[] int2IntMappings() default {};

	/**
	 * <p>
	 * To allow Int Type to String Type conversion additional metadata must be provided to establish how the value should be converted, see {@link Int2String}
	 * </p>
	 * 
	 * @return the mappings
	 */
	public Int2String[] int2StringMappings() default {};

	/**
	 * <p>
	 * To allow String Type to Int Type conversion additional metadata must be provided to establish how the value should be converted, see {@link String2Int}
	 * </p>
	 * 
	 * @return the mappings
	 */
	public String2Int[] string2IntMappings() default {};


	/**
	 * Allows repetition of the Property annotation
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface List {

		/**
		 * Allows repetition of the Property annotation
		 * 
		 * @return the annotation instances specified
		 */
		public Property[] value();
	}
}
