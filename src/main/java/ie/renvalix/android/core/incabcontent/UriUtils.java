package ie.renvalix.android.core.incabcontent;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Route patterns name their parameters by whole path segments: "#" (a number) or "*" (any text).
 */
public class UriUtils {

    /**
     * Replaces the "#" and "*" path segments of the pattern, in order, with the encoded args
     * (args may be null); a query string in the pattern is kept as it is.
     */
    public static Uri buildParameterizedURI(String pattern, Object... args) {
        int q = pattern.indexOf('?');
        String[] segments = (q < 0 ? pattern : pattern.substring(0, q)).split("/", -1);
        int a = 0;
        for (int i = 0; i < segments.length && args != null && a < args.length; i++) {
            if (segments[i].equals("#") || segments[i].equals("*")) {
                segments[i] = Uri.encode(String.valueOf(args[a++]));
            }
        }
        return Uri.parse(String.join("/", segments) + (q < 0 ? "" : pattern.substring(q)));
    }

    /**
     * @return the uri's path segments at the pattern's "#" and "*" positions, as Strings
     */
    public static List<Object> extractParameters(String pattern, Uri uri) {
        // Escaped, as a bare "#" would start a fragment; getPathSegments decodes it again.
        List<String> patternSegments = Uri.parse(pattern.replace("#", "%23")).getPathSegments();
        List<String> uriSegments = uri.getPathSegments();
        List<Object> params = new ArrayList<>();
        for (int i = 0; i < patternSegments.size(); i++) {
            String s = patternSegments.get(i);
            if (s.equals("#") || s.equals("*")) {
                params.add(uriSegments.get(i));
            }
        }
        return params;
    }
}
