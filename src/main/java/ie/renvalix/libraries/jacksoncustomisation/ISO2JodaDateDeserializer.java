/*
 * Jackson deserializer that turns a JSON string token into a Joda DateTime by parsing it with the
 * full ISO date-time pattern.
 */
package ie.renvalix.libraries.jacksoncustomisation;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * A Deserializer for ISO8601 strings to JodaTime DateTime.
 * * The resulting DateTime is always in UTC.
 */
public class ISO2JodaDateDeserializer extends JsonDeserializer<DateTime> {

    @Override
    public DateTime deserialize(JsonParser parser, DeserializationContext context) throws IOException, JsonProcessingException {
        try {
            // withZoneUTC returns the parsed instant in UTC whatever offset the text carried. Text
            // that does not fit the pattern with fraction of second and offset throws
            // IllegalArgumentException.
            return ISODateTimeFormat.dateTime().withZoneUTC().parseDateTime(parser.getText());
        } catch(Exception e) {
            throw e;
        }
    }
}
