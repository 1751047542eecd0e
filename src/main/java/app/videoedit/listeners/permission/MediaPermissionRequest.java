package app.videoedit.listeners.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

/**
 * A runtime permission request of a screen: the permissions it needs and the request code the
 * result comes back under.
 */
public class MediaPermissionRequest {

    /**
     * Receives the result of the request.
     */
    public interface PermissionCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public Activity activity;
    public String[] permissions;
    public int requestCode;

    public MediaPermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A request waiting behind the rationale dialog: allowed, it goes to the system; denied, the
     * callback (if any) gets every permission refused.
     */
    public static class PermissionRequestCallback {
        public final Activity activity;
        public final String[] permissions;
        public final int requestCode;
        public final PermissionCallback callback;

        public PermissionRequestCallback(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
            this.activity = activity;
            this.permissions = permissions;
            this.requestCode = requestCode;
            this.callback = callback;
        }

        public void request() {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }

        public void deny() {
            if (callback != null) {
                int[] results = new int[permissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                callback.onRequestPermissionsResult(requestCode, permissions, results);
            }
        }
    }
}
