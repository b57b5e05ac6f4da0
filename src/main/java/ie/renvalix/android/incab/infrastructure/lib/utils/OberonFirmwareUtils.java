package ie.renvalix.android.incab.infrastructure.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.renvalix.android.incab.infrastructure.exports.rcom5.data.BT500ProductVersion;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * class to get information about oberon firmware version
 */
public class OberonFirmwareUtils {

    /**
     * constant to define no firmware present
     */
    public static final int OberonVer_Unknown = -1;

    /**
     * constant to define the first version that allows MantleCredentials
     */
    public static final int OberonVer_SupportsMantleCredentials = 24;
    /**
     * constant to define the first version that supports DriveStatus Calculation
     */
    public static final int Oberon_SupportsDriveStatusCalcs = 26;

    /**
     * constant to define the first version that supports the ELD ZMQ Event Path
     */
    public static final int Oberon_SupportsEldZmqEventPath = 34;

    /**
     * constant to define the first version that supports ELD
     */
    public static final int Oberon_SupportsEld = 36;

    /**
     * Expected to hold a JSON array of product versions. Parsing is deferred until first use.
     */
    final String firmwareVerString;
    List<BT500ProductVersion> bt500FirmwareVersions = null;

    Integer oberonVersionCode;

    public OberonFirmwareUtils(String firmwareVer) {
        this.firmwareVerString = firmwareVer;
    }

    public OberonFirmwareUtils(Context ctx) {
        // A missing RCOM5 value falls back to "", which parses to an empty list and an unknown
        // version.
        this(new InfrastructureQueryHelper().getRCOM5DataValue(ctx, InfrastructureQueryHelper.RCOM5DataFields.OberonFirmwareVersion.name(), ""));
    }

    /**
     * converts a json array of firmware versions into a list of product versions.
     */
    private List<BT500ProductVersion> getBT500FirmwareVersions() {

        // The result is cached even when parsing failed, so a bad string is parsed only once.
        if (bt500FirmwareVersions == null) {

            if (TextUtils.isEmpty(this.firmwareVerString)) {
                bt500FirmwareVersions = new ArrayList<BT500ProductVersion>();
            } else {
                // Unknown JSON properties are ignored; only the fields of BT500ProductVersion are
                // read.
                ObjectMapper objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                try {
                    bt500FirmwareVersions = objectMapper.readValue(this.firmwareVerString,
                            new TypeReference<List<BT500ProductVersion>>() {
                            });
                } catch (IOException e) {
                    // Malformed JSON is treated the same as no firmware list.
                    bt500FirmwareVersions = new ArrayList<BT500ProductVersion>();
                }
            }
        }
        return bt500FirmwareVersions;
    }


    /**
     * read the firmware versions to find the versionCode of oberon
     *
     * @return the revision code of the oberon firmware
     */
    private int getOberonVersionCode() {
        // Computed once. The value stays OberonVer_Unknown (-1) when there is no OBERON entry or
        // it fails to parse. Since -1 is below every threshold, all supports methods then return
        // false.
        if (oberonVersionCode == null) {
            oberonVersionCode = OberonVer_Unknown;

            List<BT500ProductVersion> versions = getBT500FirmwareVersions();

            // There is no break, so the last OBERON entry that parses wins. A later entry that
            // fails to parse keeps the earlier value.
            for (BT500ProductVersion bt500ProductVersion : versions) {
                if (bt500ProductVersion.Product.equalsIgnoreCase("OBERON")) {

                    try {
                        // Takes the digits before the first '/', so "36/x" gives 36. A VersionCode
                        // without '/' makes substring throw, and the previous value is kept.
                        oberonVersionCode = Integer.parseInt(bt500ProductVersion.VersionCode.substring(0,
                                bt500ProductVersion.VersionCode.indexOf('/')));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return oberonVersionCode;
    }

    /**
     * Thresholds are inclusive. For example, version 26 supports drive status calculation but not
     * the ELD ZMQ event path (34).
     */
    public boolean supportsMantleCredentials() {
        return getOberonVersionCode() >= OberonVer_SupportsMantleCredentials;
    }

    public boolean supportsDriveStatusCalculation() {
        return getOberonVersionCode() >= Oberon_SupportsDriveStatusCalcs;
    }

    public boolean supportsEldZmqEventPath() {
        return getOberonVersionCode() >= Oberon_SupportsEldZmqEventPath;

    }

    public boolean supportsEld() {
        return getOberonVersionCode() >= Oberon_SupportsEld;

    }

}
