/*
 * Declares the routes of the file-share content provider and registers each with a UriMatcher
 * under one authority, also storing it in the inherited routeMap by ID. The constructor is
 * private, so instances come only from instance(), which creates one on first use.
 */
package ie.renvalix.android.incab.performance.Data;

import android.content.UriMatcher;

import ie.renvalix.android.core.incabcontent.IncabContentProviderAPI;

import java.util.EnumSet;

public class PerformanceFileShareContent extends IncabContentProviderAPI {

    private static PerformanceFileShareContent instance;
    public static PerformanceFileShareContent instance(){
        // Created on the first call and reused on every later call.
        if (instance == null)
            instance = new PerformanceFileShareContent();

        return instance;
    }

    private UriMatcher matcher = new UriMatcher(0);
    private PerformanceFileShareContent(){
        for (Route route : EnumSet.allOf(Route.class)){
            matcher.addURI("ie.renvalix.android.incab.performance.fileshare.provider", route.path, route.id);
            routeMap.put(route.getID(), route);
        }
    }

    @Override
    protected UriMatcher getMatcher() {
        return matcher;
    }

    public enum Route implements IncabContentProviderAPI.Route{
        /**
         * Log query answer URIs
         */
        LogQueryAnswers(1, "LogQueryAnswers"),
        /**
         * In UriMatcher, '*' matches any text in one segment, so LogQueryAnswer/abc resolves to ID
         * 2, while a bare LogQueryAnswers resolves to ID 1.
         */
        LogQueryAnswer(2, "LogQueryAnswer/*");

        public final int id;
        public final String path;

        @Override
        public final String getPattern() {
            // Built from the same authority string that the constructor gives the matcher, so a
            // pattern built here matches its own route.
            return buildPattern("ie.renvalix.android.incab.performance.fileshare.provider", path);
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
