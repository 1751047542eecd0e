/*
 * Handles the overlay permission result for the settings float-ball switch. On grant, it reports
 * the result and sets useFloatWindow to the opposite of the fragment's current config. On denial,
 * it reports the result and shows the float-permission toast.
 */
package app.setting.permission;

import common.util.PermissionRequest.PermissionListener;
import common.util.Toast2;
import app.recorder.util.RecorderUtils;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.ui.fragment.SettingFragment;

public class FloatBallPermission implements PermissionListener {

    public final SettingFragment fragment;

    public FloatBallPermission(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        RecorderUtils.reportEventValue("float_permission_open", "setting_float_ball", "Granted");
        RecorderUtils.reportEventValue("float_permission_open", "total", "Granted");
        // This is simply the negation of the current value, for example true becomes false.
        boolean enabled = !SettingFragment.getConfig(fragment).useFloatWindow ? true : false;
        SettingFragment.getViewModel(fragment).setUseFloatWindow(enabled);
    }

    @Override
    public void onDenied() {
        RecorderUtils.reportEventValue("float_permission_open", "setting_float_ball", "Denied");
        RecorderUtils.reportEventValue("float_permission_open", "total", "Denied");
        Toast2.show(R.string.float_permission_toast);
    }

}
