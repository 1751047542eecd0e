package common.util;

import android.provider.Settings;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Runtime permission groups and the overlay permission; requests go through blankj PermissionUtils.
 */
public class PermissionRequest {

    public interface PermissionListener extends PermissionUtils.SimpleCallback {
    }

    public final String[] groups;
    public PermissionListener listener;

    public PermissionRequest(String[] groups) {
        this.groups = groups;
    }

    /**
     * Groups are given as "android.permission-group.X"; PermissionUtils names them "X".
     */
    public void request() {
        String[] names = new String[groups.length];
        for (int i = 0; i < groups.length; i++) {
            names[i] = groups[i].substring(groups[i].lastIndexOf('.') + 1);
        }
        PermissionUtils.permissionGroup(names).callback(listener).request();
    }

    /**
     * Whether the app may draw over other apps.
     */
    public static boolean isGranted() {
        return Settings.canDrawOverlays(Utils.getApp());
    }

    /**
     * Asks for the overlay permission.
     */
    public static void request(PermissionListener listener) {
        PermissionUtils.requestDrawOverlays(listener);
    }
}
