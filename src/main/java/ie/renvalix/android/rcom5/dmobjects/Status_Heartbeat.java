package ie.renvalix.android.rcom5.dmobjects;

/**
 * Submit to the RCOM Cloud the current status of RCOM 
 * 
 * 
 */
public interface Status_Heartbeat {

	/**
	 * The timestamp we recorded this status data [UTC]
	 * @return
	 */
	long getTimeStamp();
	
	/**
	 * Without JsonProperty annotations, Jackson would take keys from getter names, for example
	 * getTimeStamp to timeStamp and getUrl to url.
	 */
	String getUrl();
	
	/**
	 * The status of RCOM
	 * @return
	 */
	int getStatus();
	
	/**
	 * The type of the report
	 * @return
	 */
	int getType();
	
	/**
	 * Any identifier passed to to us at engine start. Used to store the driver opuuid currently on RCOM.
	 * @return
	 */
	String getIdentifier();
	
	/**
	 * Data for the type of wakeup defined by "type"
	 * @return
	 */
	String getData();
	
	/**
	 * A description of why we were woken up
	 * @return
	 */
	String getReason();
	
	String getUser();
	
	/**
	 * Product name or model. TVM Phone, for example
	 * @return
	 */
	String getModel();
	
	/**
	 * Data of an item of interest. WiFi SSID, for example
	 * @return
	 */
	String getItem();
	
}
