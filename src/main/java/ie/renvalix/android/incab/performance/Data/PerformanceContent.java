/*
 * Defines the performance content provider's routes and registers each with a UriMatcher under one
 * authority. The constructor walks every Route constant, adding its path and id to the matcher and
 * storing it in the inherited routeMap keyed by getID(), so a matched code leads back to its
 * Route.
 */
package ie.renvalix.android.incab.performance.Data;

import android.content.UriMatcher;

import ie.renvalix.android.core.incabcontent.IncabContentProviderAPI;

import java.util.EnumSet;

public class PerformanceContent extends IncabContentProviderAPI {

    /**
     * Built eagerly when the class loads; the public constructor still lets other code create more
     * instances.
     */
    private static final  PerformanceContent instance= new PerformanceContent();

    public static PerformanceContent getInstance(){
        return instance;
    }

    private UriMatcher matcher = new UriMatcher(0);

    public PerformanceContent(){
        for (Route route : EnumSet.allOf(Route.class)){
            matcher.addURI("ie.renvalix.incab.performance.performancecontentprovider", route.path, route.id);
            routeMap.put(route.getID(), route);
        }
    }

    @Override
    protected UriMatcher getMatcher() {
        return matcher;
    }


    public enum Route implements IncabContentProviderAPI.Route{
        /**
         * Performance Data URIs
         */
        IncabSavedDriverPerformance( 1, "Performance/saved/all/#"), // path for saved model
        IncabDriverPerformance(2, "Performance/all/#"),
        CurrentDrivers(3, "CurrentDrivers");

        public final int id;
        public final String path;

        @Override
        public final String getPattern() {
            // Uses the same authority string that the constructor gives the matcher, so a pattern
            // built here matches its own route.
            return buildPattern("ie.renvalix.incab.performance.performancecontentprovider", path);
        }

        @Override
        public int getID() {
            return id;
        }

        Route(int id, String path){
            this.id = id;
            this.path = path;
        }
    }

}
