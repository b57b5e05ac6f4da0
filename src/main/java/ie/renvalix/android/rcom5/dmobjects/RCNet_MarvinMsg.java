/*
 * Message bytes paired with a generation number under the JSON keys GenerationNum and Message.
 */
package ie.renvalix.android.rcom5.dmobjects;

import com.fasterxml.jackson.annotation.JsonProperty;

public interface RCNet_MarvinMsg {
	
	@JsonProperty("GenerationNum")
	int getGenerationNum();
	
	@JsonProperty("Message")
	byte[] getMessage();

}
