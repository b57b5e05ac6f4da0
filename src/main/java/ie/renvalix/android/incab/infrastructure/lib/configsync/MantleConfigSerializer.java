/*
 * A Jackson serializer for config responses. The no-mapper constructor shares one static
 * ObjectMapper that ignores unknown JSON fields and builds MantleConfigImpl wherever a Config is
 * asked for, so a Config[] response can be read.
 */
package ie.renvalix.android.incab.infrastructure.lib.configsync;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.renvalix.android.core.serialization.Serializer;
import ie.renvalix.android.incab.mantleclient.lib.serializers.JacksonSerializer;
import ie.renvalix.domainmodel.dmobjects.config.Config;

import java.util.ArrayList;

public class MantleConfigSerializer<T> extends JacksonSerializer<T> {
    private final static ObjectMapper SHARED_MAPPER = new ObjectMapper();

    static {
        // Extra fields in a server response are dropped instead of making parsing fail.
        SHARED_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        registerTypeMappings(SHARED_MAPPER, new ArrayList<Serializer.ConcreteTypeMapping>() {{
            add(new Serializer.ConcreteTypeMapping(Config.class, MantleConfigImpl.class));
        }});
    }

    public MantleConfigSerializer(Class<? extends T> resultClass, ObjectMapper objMapper) {
        super(resultClass, objMapper);
    }

    /**
     * Every instance built this way shares SHARED_MAPPER, whose Config mapping was registered once
     * in the static block.
     */
    public MantleConfigSerializer(Class<? extends T> resultClass) {
        this(resultClass, SHARED_MAPPER);
    }
}
