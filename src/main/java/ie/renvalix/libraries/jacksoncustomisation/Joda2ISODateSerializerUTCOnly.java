/*
 * Jackson serializer that writes a Joda DateTime as an ISO date-time string, always shifted to UTC
 * first.
 */
package ie.renvalix.libraries.jacksoncustomisation;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

public class Joda2ISODateSerializerUTCOnly extends JsonSerializer<DateTime> {
    @Override
    public void serialize(DateTime dateTime, JsonGenerator generator, SerializerProvider provider) throws IOException {
        // A null date becomes JSON null instead of reaching print.
        if(dateTime == null) {
            generator.writeNull();
        }else{
            // withZone keeps the instant but changes the fields, so 14:30 in a +02:00 zone prints
            // as 12:30 with a Z offset.
            generator.writeString(ISODateTimeFormat.dateTime().print(dateTime.withZone(DateTimeZone.UTC)));
        }
    }
}
