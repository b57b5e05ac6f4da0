/*
 * Converts objects to and from JSON through a Jackson ObjectMapper that the constructor
 * configures. Static helpers let subclasses add custom serializer pairs and abstract-to-concrete
 * type mappings to a mapper as modules before building instances on it. serialize and deserialize
 * wrap Jackson failures in a plain Exception that names the target class.
 */
package ie.renvalix.android.incab.mantleclient.lib.serializers;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import ie.renvalix.android.core.serialization.Serializer;

import java.io.IOException;

public class JacksonSerializer<T> implements Serializer<T> {

    /**
     * Used as the read target in deserialize and for error messages; serialize writes the object's
     * runtime type.
     */
    private final Class<? extends T> clazz;
    private final ObjectMapper mapper;
    /**
     * Default name for the module built by the two-argument registerTypeMappings.
     */
    private static final String MAPPING_MODULE = "__MAPPER";

    public JacksonSerializer(Class<? extends T> clazz) {
        this(clazz, new ObjectMapper());
    }

    /**
     * The mapper passed in is changed, not copied, so each instance built on a shared mapper
     * applies these same settings to it again.
     */
    public JacksonSerializer(Class<? extends T> clazz, ObjectMapper mapper) {
        this.clazz = clazz;
        this.mapper = mapper;

        // Only public getters / setters are used when serialising / de-serialising
        mapper.setVisibilityChecker(mapper.getVisibilityChecker()
                .withGetterVisibility(JsonAutoDetect.Visibility.PUBLIC_ONLY)
                .withSetterVisibility(JsonAutoDetect.Visibility.PUBLIC_ONLY));

        // Unknown fields in incoming JSON are ignored rather than failing deserialisation
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * The caller supplies the module, so several pairs can go into one module before registration.
     */
    protected static <TTarget> void registerSerializers(
            ObjectMapper mapper,
            Class<TTarget> targetClazz,
            JsonSerializer<TTarget> serializer,
            JsonDeserializer<TTarget> deserializer,
            SimpleModule module) {
        module.addDeserializer(targetClazz, deserializer);
        module.addSerializer(targetClazz, serializer);

        mapper.registerModule(module);
    }

    protected static <TTarget> void registerSerializers(
            ObjectMapper mapper,
            Class<TTarget> targetClazz,
            JsonSerializer<TTarget> serializer,
            JsonDeserializer<TTarget> deserializer) {
        // Each pair gets its own module named after the target class's canonical name.
        registerSerializers(mapper, targetClazz, serializer, deserializer,
                new SimpleModule(targetClazz.getCanonicalName()));
    }

    /***
     * Allows abstract types to be mapped to concrete implementations
     ***/
    protected static void registerTypeMappings(
            ObjectMapper mapper,
            Iterable<ConcreteTypeMapping> typeMappings,
            SimpleModule module){
        // register mappings
        for (ConcreteTypeMapping mapping: typeMappings) {
            // When Jackson has to read the declared type, it builds the implementation class
            // instead.
            module.addAbstractTypeMapping(mapping.declared, mapping.implementation);
        }

        mapper.registerModule(module);
    }

    protected static void registerTypeMappings(
            ObjectMapper mapper,
            Iterable<ConcreteTypeMapping> typeMappings){
        registerTypeMappings(mapper, typeMappings, new SimpleModule(MAPPING_MODULE));
    }

    @Override
    public String serialize(T object) throws Exception {

        java.lang.Exception error;

        try {
            // A null object is written as the JSON text null.
            return mapper.writeValueAsString(object);
        }
        catch (JsonProcessingException e) {
            error = e;
        }

        // Reached only when the catch above ran, because a successful write returns inside the
        // try.
        throw new Exception(String.format("Jackson errored serializing %s", clazz.getName()), error);
    }

    @Override
    public T deserialize(String json) throws Exception {
        try {

            // The String check runs before the empty check, so "" stays "" for String targets,
            // while null or "" gives null for every other type.
            if(clazz == String.class)
                return (T)json;

            if(json == null || json.isEmpty())
                return null;

            // Because of the constructor settings, {"a":1,"extra":2} reads without error and
            // "extra" is skipped.
            return mapper.readValue(json, clazz);

        } catch (JsonProcessingException e) {
            // JsonProcessingException extends IOException, so it has to be caught first or the
            // code would not compile; both branches wrap the same way.
            throw new Exception(String.format("Jackson errored deserializing %s", clazz.getName()), e);
        } catch (IOException e) {
            throw new Exception(String.format("Jackson errored deserializing %s", clazz.getName()), e);
        }
    }
}
