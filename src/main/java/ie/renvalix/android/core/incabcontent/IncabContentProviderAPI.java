package ie.renvalix.android.core.incabcontent;

import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public abstract class IncabContentProviderAPI {

    /**
     * Various routes can be registered with the backend.
     */
    public interface Route {

        /**
         * Gets the ID of the route
         *
         * @return The id of the route
         */
        public abstract int getID();

        /**
         * get the pattern
         *
         * @return The pattern.
         */
        public abstract String getPattern();
    }

    protected Map<Integer, Route> routeMap = new HashMap<Integer, Route>();

    protected abstract UriMatcher getMatcher();

    protected static String buildPattern(String authority, String pattern) {
        return String.format("content://%s/%s", authority, pattern);
    }

    public Route lookup(android.net.Uri uri) {
        return routeMap.get(getMatcher().match(uri));
    }
}
