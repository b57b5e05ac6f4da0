/*
 * Converts objects of one class to and from JSON through Gson, and passes strings through
 * unchanged when that class is String.
 */
package ie.renvalix.android.incab.mantleclient.lib.serializers;

import com.google.gson.Gson;

import ie.renvalix.android.core.serialization.Serializer;

@Deprecated
public class GSONSerializer<T> implements Serializer<T> {

    /**
     * Type token that Gson uses in both directions; String.class switches both methods to
     * pass-through.
     */
    private Class<? extends T> clazz;
    protected final Gson gson;

    public GSONSerializer(Class<? extends T> clazz) {
        this(clazz, new Gson());
    }

    public GSONSerializer(Class<? extends T> clazz, Gson gson) {
        this.clazz = clazz;
        this.gson = gson;
    }

    @Override
    public String serialize(T object) {
        // Passing strings through keeps abc as abc instead of Gson writing the quoted JSON literal
        // "abc".
        if(clazz == String.class)
            return (String)object;
        else
            return gson.toJson(object, clazz);
    }

    @Override
    public T deserialize(String json) {
        if (clazz == String.class)
            return (T)json;
        else {
            return gson.fromJson(json, clazz);
        }
    }

}
