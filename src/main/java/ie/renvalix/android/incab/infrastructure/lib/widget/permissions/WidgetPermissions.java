/*
 * Holds lists of Android permission names per widget variant and reports which of them the running
 * app has not been granted. Each enum constant carries a fixed list. getMissingPermissions checks
 * each entry in that list with ContextCompat.checkSelfPermission and returns the ones that are not
 * granted.
 */
package ie.renvalix.android.incab.infrastructure.lib.widget.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public enum WidgetPermissions {
    INFRASTRUCTURE_GARMIN_780_WIDGET_PERMISSIONS(Arrays.asList(
            "com.garmin.android.fleet.permission.NAVIGATION_PROVIDER"
    ));

    private List<String> values;

    WidgetPermissions(List<String> set) {
        values = set;
    }

    public List<String> getPermissionsList() {
        return values;
    }

    public static List<String> getMissingPermissions(final Context ctx, WidgetPermissions permissions) {
        // A set drops any name listed twice, so the returned list holds each missing permission
        // once, in no fixed order.
        Set<String> missingPermissionsSet = new HashSet<>();
        for(String dangerousPermission : permissions.getPermissionsList()) {
            if(ContextCompat.checkSelfPermission(ctx, dangerousPermission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissionsSet.add(dangerousPermission);
            }
        }

        return new ArrayList<String>(missingPermissionsSet);
    }
}
