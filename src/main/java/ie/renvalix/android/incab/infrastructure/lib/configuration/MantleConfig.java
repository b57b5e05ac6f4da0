package ie.renvalix.android.incab.infrastructure.lib.configuration;

import android.content.Context;
import android.text.TextUtils;

import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;

import java.io.Serializable;
import java.util.Map;

/**
 * Util class for exposing Mantle specific configuration data.
 *
 */
public class MantleConfig implements Serializable {

    /**
     * Read once at construction; the getters use it without a null check.
     */
    private final Map<String, String> rcom5Data;

    protected final ConfigurationTools cfgTools;

    public MantleConfig(Context context) {
        this(context, new InfrastructureQueryHelper());
    }

    public MantleConfig(Context context,
                        InfrastructureQueryHelper infrastructureQueryHelper) {
        this.rcom5Data = infrastructureQueryHelper.getRCOM5Data(context);
        this.cfgTools = new ConfigurationTools(context, infrastructureQueryHelper);
    }


    /*
     * FAILOVER LOGIC
     */

    /**
     * For MantleRootUrl, RCOMDatabaseIdentifier and MantleOrganisation, the usual failover logic applies:
     * - check rcom5
     * - failover to MANTLE_ROOTURL from ConfigurationTools
     * - failover to null or ""
     */
    public String getMantleRootUrl() {
        // A non-empty rcom5 value wins. Otherwise the ConfigurationTools chain is used, which
        // gives null when nothing is found.
        String rootUrl = rcom5Data.get(InfrastructureQueryHelper.RCOM5DataFields.MantleRootUrl.name());
        return TextUtils.isEmpty(rootUrl) ? cfgTools.getString("MANTLE_ROOTURL") : rootUrl;
    }

    /**
     * For MantleRootUrl, RCOMDatabaseIdentifier and MantleOrganisation, the usual failover logic applies:
     * - check rcom5
     * - failover to MANTLE_ORGANISATION from ConfigurationTools
     * - failover to null or ""
     */
    public String getMantleOrganisation() {
        String org = rcom5Data.get(InfrastructureQueryHelper.RCOM5DataFields.MantleOrg.name());
        if (TextUtils.isEmpty(org)) {
            org = cfgTools.getString("MANTLE_ORGANISATION");
        }
        // The result is lower-cased whatever its source, e.g. "FleetA" becomes "fleeta".
        return org != null ? org.toLowerCase() : null;
    }

    /**
     * For MantleRootUrl, RCOMDatabaseIdentifier and MantleOrganisation, the usual failover logic applies:
     * - check rcom5
     * - failover to MantleDBIdentifier from ConfigurationTools
     * - failover to null or ""
     */
    public String getRCOMDatabaseIdentifier() {
        String identifier = rcom5Data.get(InfrastructureQueryHelper.RCOM5DataFields.MantleDBIdentifier.name());
        if (TextUtils.isEmpty(identifier)) {
            // Falls back to the same key name as the rcom5 field. The "" default and the check
            // below mean this never returns null.
            identifier = cfgTools.getString(InfrastructureQueryHelper.RCOM5DataFields.MantleDBIdentifier.name(), "");
        }
        return identifier != null ? identifier : "";
    }

}
