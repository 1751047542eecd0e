/*
 * Static permission checks on an activity: all listed permissions granted, or a rationale advised
 * for at least one.
 */
package app.videoedit.listeners.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean hasPermissions(Activity activity, String[] permissions) {
        // An empty array returns true; a null array throws NullPointerException in the loop.
        for (String permission : permissions) {
            // Stops at the first permission not granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the system advises explaining any of the permissions first; false without an
     * activity.
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        // A null activity or array returns false instead of throwing.
        if (activity == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
