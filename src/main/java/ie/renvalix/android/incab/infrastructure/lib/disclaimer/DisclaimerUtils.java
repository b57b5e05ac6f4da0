/*
 * Builds the list of disclaimer fragments from configuration. When DISCLAIMERS_ENABLED is true,
 * each configuration value whose key starts with DISCLAIMER_SCR_ is parsed as JSON into a
 * Disclaimer and wrapped in a DisclaimerFragment. Entries that fail to parse are logged and
 * skipped, so the returned list may be empty but is a new list on every call.
 */
package ie.renvalix.android.incab.infrastructure.lib.disclaimer;

import android.app.Fragment;
import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import ie.renvalix.android.incab.infrastructure.lib.configuration.ConfigurationTools;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Map;

/**
 * Disclaimer Utilities
 * <p/>
 * This class is used by loading disclaimers from RCNET config and converting them into
 * disclaimer fragments
 */
public class DisclaimerUtils
{
    final String LOGTAG = getClass().getCanonicalName();

    /**
     * Fragments come back in the iteration order of the map that ConfigurationTools returns; this
     * method does no sorting.
     */
    public LinkedList<Fragment> getDisclaimers(IDisclaimerOwner owner, Context context, ConfigurationTools cfgTools)
    {
        // The default is false, so a missing setting yields an empty list.
        boolean disclaimersEnabled = cfgTools.getBoolean("DISCLAIMERS_ENABLED", false);
        ObjectMapper objectMapper = new ObjectMapper();
        LinkedList<Fragment> disclaimerFragments = new LinkedList<>();

        // If the disclaimers are enabled then create the fragments to inject
        if (disclaimersEnabled)
        {
            Map<String, String> disclaimerSettings = cfgTools.getStringsForRCNETKeysStartingWith("DISCLAIMER_SCR_");

            for (String disclaimerJson : disclaimerSettings.values())
            {
                try
                {
                    // A parse failure raises an IOException, which is handled below without
                    // stopping the loop.
                    Disclaimer disclaimer = objectMapper.readValue(disclaimerJson, Disclaimer.class);
                    Fragment disclaimerFragment = DisclaimerFragment.newInstance(disclaimer.getTitle(), disclaimer.getDisclaimerText(), disclaimer.getDisclaimerButtonText());
                    disclaimerFragments.add(disclaimerFragment);
                }
                catch (IOException e)
                {
                    // The raw JSON goes into the log, and the loop continues with the next entry.
                    BTLog.e(context, LOGTAG, "Unable to parse disclaimer JSON : JSON Provided : " + disclaimerJson);
                }
            }
        }

        return disclaimerFragments;
    }
}
