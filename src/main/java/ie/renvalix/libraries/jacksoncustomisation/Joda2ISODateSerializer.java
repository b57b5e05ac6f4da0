package ie.renvalix.libraries.jacksoncustomisation;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class Joda2ISODateSerializer extends JsonSerializer<DateTime> {
    /**
     * A Serializer for JodaTime DateTime to ISO8601 strings.
     * * The date is written in its own time zone.
     */

    @Override
    public void serialize(DateTime date, JsonGenerator generator, SerializerProvider provider) throws IOException {
        // A null date becomes JSON null. Output always carries milliseconds and offset, for
        // example 10:00:00.000+01:00.
        if(date == null){
            generator.writeNull();
        }else{
            generator.writeString(ISODateTimeFormat.dateTime().print(date));
        }
    }
}
