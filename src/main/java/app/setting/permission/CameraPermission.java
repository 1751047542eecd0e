/*
 * Handles the overlay permission result for the settings camera option. On grant, it reports the
 * result, sets useCamera to the opposite of the fragment's current config, and turns the float
 * window on as well. On denial, it reports the result and shows the float-permission toast.
 */
package app.setting.permission;

import common.util.PermissionRequest.PermissionListener;
import common.util.Toast2;
import app.recorder.util.RecorderUtils;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.ui.fragment.SettingFragment;

/**
 * 小窗权限监听
 */
public class CameraPermission implements PermissionListener {

    public final SettingFragment fragment;

    public CameraPermission(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        RecorderUtils.reportEventValue("float_permission_open", "setting_camera", "Granted");
        RecorderUtils.reportEventValue("float_permission_open", "total", "Granted");
        // This is simply the negation: true becomes false and false becomes true.
        boolean enabled = !SettingFragment.getConfig(fragment).useCamera ? true : false;
        SettingFragment.getViewModel(fragment).setCamera(enabled);
        SettingFragment.getViewModel(fragment).setUseFloatWindow(true);
    }

    @Override
    public void onDenied() {
        RecorderUtils.reportEventValue("float_permission_open", "setting_camera", "Denied");
        RecorderUtils.reportEventValue("float_permission_open", "total", "Denied");
        Toast2.show(R.string.float_permission_toast);
    }

}
