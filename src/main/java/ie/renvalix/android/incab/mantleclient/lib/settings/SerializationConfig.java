/*
 * Supplies a serializer for a requested class; the Default implementation returns a new
 * GSONSerializer for that class on every call.
 */
package ie.renvalix.android.incab.mantleclient.lib.settings;

import ie.renvalix.android.core.serialization.Serializer;
import ie.renvalix.android.incab.mantleclient.lib.serializers.GSONSerializer;

public interface SerializationConfig {


    public <T> Serializer<T> getDefaultSerializer(Class<? extends T> tclass);

    public static class Default implements SerializationConfig {


        @Override
        public <T> Serializer<T> getDefaultSerializer(Class<? extends T> tclass) {
            return new GSONSerializer<T>(tclass);
        }
    }
}
