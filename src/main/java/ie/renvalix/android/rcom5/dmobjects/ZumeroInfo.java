/*
 * Sync database connection details, namely URL, database name root and vehicle username and
 * password, each bound by Jackson to a JSON key prefixed Sync.
 */
package ie.renvalix.android.rcom5.dmobjects;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Info required to connect to Zumero
 *
 */
public interface ZumeroInfo {
	@JsonProperty("SyncDBUrl")
	public String getSyncDBUrl();

	@JsonProperty("SyncVehicleUsn")
	public String getSyncVehicleUsn();

	@JsonProperty("SyncVehiclePwd")
	public String getSyncVehiclePwd();

	@JsonProperty("SyncDBNameRoot")
	public String getSyncDBNameRoot();
}
