/*
 * Answers FloatController's overlay permission questions. Below API 23, permission always counts
 * as present and no request is made. On API 23+, it asks PermissionRequest, and
 * requestPermission() starts a request whose grant, passed through DelayedPermissionListener,
 * turns the float window setting on. requestPermission() returns true either way.
 */
package app.floatwindow;

import android.content.Context;
import android.os.Build;

import app.floatmenu.FloatController;
import common.util.PermissionRequest;

public class OverlayPermissionChecker implements FloatController.PermissionCallback {

    public OverlayPermissionChecker(FloatManager floatManager) {
    }

    @Override
    public boolean requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionRequest.request(new DelayedPermissionListener(new StartRecordingOnGrant(this)));
        }
        return true;
    }

    @Override
    public boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionRequest.isGranted();
        }
        return true;
    }

}
