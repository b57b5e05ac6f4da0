/*
 * Two power flags, external power and ignition, bound by Jackson to the JSON keys ExternalPowerOn
 * and IgnitionOn.
 */
package ie.renvalix.android.rcom5.dmobjects;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * RCOM
 * 
 */
public interface PowerStatus {
	@JsonProperty("ExternalPowerOn")
	public boolean isExternalPowerOn();

	@JsonProperty("IgnitionOn")
	public boolean isIgnitionOn();
}
