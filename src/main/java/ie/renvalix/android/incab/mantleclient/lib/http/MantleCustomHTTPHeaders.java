/*
 * Maps each custom header kind to its HTTP header name string. Callers use getKey to get the exact
 * name to send or read.
 */
package ie.renvalix.android.incab.mantleclient.lib.http;

public enum MantleCustomHTTPHeaders {

    REQ_SERIAL_NO("Z-RenvaLix-ReqSerialNo"),
    DRIVER_ID("Z-RenvaLix-DriverId"),
    ORG("Z-RenvaLix-Org"),
    DID("Z-RenvaLix-Did"),
    VEHICLE_ID("Z-RenvaLix-VehicleId"),
    DATABASE_ID("Z-RenvaLix-DbId");

    private final String key;

    private MantleCustomHTTPHeaders(String key) {
        this.key = key;
    }

    public String getKey(){
        return key;
    }
}
