/*
 * Jackson serializer that writes strings with surrounding whitespace stripped, and writes null as
 * JSON null.
 */
package ie.renvalix.libraries.jacksoncustomisation;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class TrimmingStringSerializer extends JsonSerializer<String> {
    @Override
    public void serialize(String s, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException, JsonProcessingException {
        // Checking null first keeps trim from throwing a NullPointerException.
        if(s == null){
            jsonGenerator.writeNull();
        }else {
            // Inner spaces stay, so " x y " is written as "x y".
            jsonGenerator.writeString(s.trim());
        }
    }
}
