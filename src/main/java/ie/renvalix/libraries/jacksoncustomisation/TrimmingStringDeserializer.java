/*
 * Jackson deserializer that reads a string token and strips its surrounding whitespace before it
 * reaches the target field.
 */
package ie.renvalix.libraries.jacksoncustomisation;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class TrimmingStringDeserializer extends JsonDeserializer<String> {
    @Override
    public String deserialize(JsonParser jsonParser, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // Only leading and trailing whitespace goes, so "  a b " becomes "a b" and an all-blank
        // value becomes "".
        return jsonParser.getText().trim();
    }
}
