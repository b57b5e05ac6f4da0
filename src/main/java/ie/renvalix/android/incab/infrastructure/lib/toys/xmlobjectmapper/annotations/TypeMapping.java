/*
 * Links a class to an XML name and a converter class; Element.mappings takes an array of these.
 */
package ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.annotations;

import ie.renvalix.android.incab.infrastructure.lib.toys.xmlobjectmapper.Serializer;

public @interface TypeMapping {
	public Class type();
	  
	public String name();
	
	public Class<? extends Serializer.TypeConverter> converter() default Serializer.TypeConverter.class;
}
