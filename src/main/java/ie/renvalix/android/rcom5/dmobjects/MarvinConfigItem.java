/*
 * A named config value with its creation time in milliseconds, bound by Jackson to capitalized
 * JSON keys.
 */
package ie.renvalix.android.rcom5.dmobjects;

import com.fasterxml.jackson.annotation.JsonProperty;

public interface MarvinConfigItem {

	@JsonProperty("Val")
	public String getVal();

	@JsonProperty("CreatedTimeMillis")
	public Long getCreatedTimeMillis();

	@JsonProperty("Name")
	public String getName();

}
