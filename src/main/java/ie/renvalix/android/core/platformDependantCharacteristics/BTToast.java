/*
 * Wraps both Toast.makeText overloads, text and string resource, in static pass-through methods;
 * the returned Toast is not yet displayed, so callers still call show().
 */
package ie.renvalix.android.core.platformDependantCharacteristics;

import android.content.Context;
import android.widget.Toast;

public class BTToast {
    /**
     *
     * {@link Toast#makeText(Context, CharSequence, int)}
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    /**
     *
     * {@link Toast#makeText(Context, int, int)}
     */
    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
