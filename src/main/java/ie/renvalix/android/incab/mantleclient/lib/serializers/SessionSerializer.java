/*
 * Jackson-based serializer whose single-argument constructor uses one static mapper, set up once
 * at class load. That mapper has a custom serializer pair for Joda DateTime and maps the
 * IMantleSession interface to MantleSession, so session objects with date fields can round-trip.
 * Each instance then applies JacksonSerializer's settings to that shared mapper again.
 */
package ie.renvalix.android.incab.mantleclient.lib.serializers;

import com.fasterxml.jackson.databind.ObjectMapper;

import ie.renvalix.android.incab.mantleclient.lib.settings.IMantleSession;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSession;
import ie.renvalix.libraries.jacksoncustomisation.ISO2JodaDateDeserializer;
import ie.renvalix.libraries.jacksoncustomisation.Joda2ISODateSerializer;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class SessionSerializer<T> extends JacksonSerializer<T> {

    /**
     * Shared by every instance made with the single-argument constructor.
     */
    private final static ObjectMapper SHARED_MAPPER;

    static {

        SHARED_MAPPER = new ObjectMapper();
        // Registers the DateTime pair in a module named after DateTime's canonical name.
        registerSerializers(SHARED_MAPPER, DateTime.class, new Joda2ISODateSerializer(), new ISO2JodaDateDeserializer());

        // Map the session interface to its concrete implementation
        registerTypeMappings(SHARED_MAPPER, new ArrayList<ConcreteTypeMapping>() {
            {
                // Reading an IMantleSession target yields a MantleSession, because Jackson cannot
                // build an interface directly.
                add(new ConcreteTypeMapping(IMantleSession.class, MantleSession.class));
            }
        });
    }

    public SessionSerializer(Class<? extends T> clazz) {
        this(clazz, SHARED_MAPPER);
    }

    /**
     * A mapper passed here does not get the static DateTime and session registrations; the caller
     * must add them if needed.
     */
    public SessionSerializer(Class<? extends T> clazz, ObjectMapper mapper) {
        super(clazz, mapper);
    }
}
