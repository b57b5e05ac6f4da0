package ie.renvalix.android.incab.infrastructure.exports;

import android.content.UriMatcher;

import ie.renvalix.android.core.incabcontent.IncabContentProviderAPI;

import java.util.EnumSet;

/**
 *
 * Public access to the synced DB content provider in the infrastructure apk
 *
 */
public class InfrastructureSyncedDBContent extends IncabContentProviderAPI {
    /**
     * Differs from InfrastructureContentProviders' authority: this is the synced DB provider.
     */
    private static final String AUTHORITY = "ie.renvalix.incab.infrastructure.infrastructuresynceddbcontentprovider";
    private static final InfrastructureSyncedDBContent instance = new InfrastructureSyncedDBContent();

    /**
     * Runs after the matcher field initializer, so matcher is non-null here even though it is
     * declared below. Every route is registered in the matcher and in routeMap under the same id,
     * so a matched code maps back to its Route.
     */
    public InfrastructureSyncedDBContent() {
        for (Route r : EnumSet.allOf(Route.class)) {
            matcher.addURI(AUTHORITY, r.path, r.id);
            routeMap.put(r.getID(), r);
        }
    }

    public static InfrastructureSyncedDBContent instance() {
        return instance;
    }

    /**
     * 0 is the code returned for the bare root URI. Route ids start at 1, so no route collides
     * with it.
     */
    private UriMatcher matcher = new UriMatcher(0);


    /**custom UriMatcher required by the base class*/
    @Override protected UriMatcher getMatcher() {
        return matcher;
    }

    /**
     * Route provided by this provider
     */
    public static enum Route implements IncabContentProviderAPI.Route {
        DriverAuthEvents("DriverAuthEvents"),
        DriverAuthEvent("DriverAuthEvents/#"),
        DriverAuthTags("DriverAuthTags"),
        DriverLogin("DriverLogin"),
        /**
         * Shares the DriverLogin prefix but needs exactly two more segments, so a bare
         * "DriverLogin" still matches DriverLogin.
         */
        DriverLogout("DriverLogin/*/*"),
        DriverSwitch("DriverSwitch"),
        ForcedLoggedOutDrivers("ForcedLoggedOutDrivers"),
        DriverData("DriverData/#"),
        /**
         * "DriverData" without an id matches here; "DriverData/5" matches DriverData.
         */
        LoggedInDrivers("DriverData"),
        TopSyncGenNumber("Sync/TopGenNumber"),
        AllDriverLoginDetails("DriverLoginDetails/all"),
        SingleDriverLoginDetails("DriverLoginDetails/all/driverId/#"),
        DeletedDriverLoginDetails("DriverLoginDetails/deleted"),
        ApplyServerDriverState("ServerDriverLoggedInState"),
        TelemetryEvents("TelemetryEvents/all"),
        TelemetryEvent("TelemetryEvents/#"),
        TelemetryEventSync("TelemetryEventsSync");

        /**the path for this route**/
        public final String path;

        /**the unique ID for this route**/
        public final int id;

        /**
         * Get the URL pattern for this route
         * @return url
         */
        @Override
        public final String getPattern() {
            return buildPattern(AUTHORITY, path);
        }

        /**
         * Get the ID for this route
         * @return id
         */
        @Override
        public int getID() {
            return id;
        }



        /**CTor
         * @param path the path for this endpoint
         */
        private Route(String path) {
            // For example, ordinal 0 becomes id 1.
            this.id = ordinal() + 1;
            this.path = path;
        }


    }
}
