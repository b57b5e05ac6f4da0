/*
 * Reads runtime configuration flags through ConfigurationTools, and falls back to false for each
 * one that is not set.
 */
package ie.renvalix.android.incab.performance.Utils;

import android.content.Context;

import ie.renvalix.android.incab.infrastructure.lib.configuration.ConfigurationTools;

public class PerformanceConfigUtil {

	ConfigurationTools cfgTools;

	public PerformanceConfigUtil(Context context){
		cfgTools=new ConfigurationTools(context);
	}
	
	public boolean inDemoMode(){
		// Demo mode is on if either the global flag or the performance-specific flag is true.
		return cfgTools.getBoolean(Constants.APP_IN_DEMO_MODE, false) ||
				cfgTools.getBoolean(Constants.PERFORMANCE_APP_DEMO_MODE, false);
	}

	public boolean allowAppsWhileMoving(){
		return cfgTools.getBoolean(Constants.ALLOW_APPS_TO_OPEN_WHILE_MOVING,false);
	}

}
