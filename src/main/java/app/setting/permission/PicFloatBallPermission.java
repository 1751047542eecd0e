/*
 * Handles the overlay permission result for the screenshot toolbar switch. On grant, it reports
 * the result, sets usePicFloat to the opposite of the fragment's current config, and always turns
 * the float window on. On denial, it reports the result and shows the float-permission toast.
 */
package app.setting.permission;

import common.util.PermissionRequest.PermissionListener;
import common.util.Toast2;
import app.recorder.util.RecorderUtils;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.ui.fragment.SettingFragment;

/**
 * 截图工具栏权限监听
 */
public class PicFloatBallPermission implements PermissionListener {

    public final SettingFragment fragment;

    public PicFloatBallPermission(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        RecorderUtils.reportEventValue("float_permission_open", "setting_pic_float_ball", "Granted");
        RecorderUtils.reportEventValue("float_permission_open", "total", "Granted");
        // This is simply the negation of the current value, for example false becomes true.
        boolean enabled = !SettingFragment.getConfig(fragment).usePicFloat ? true : false;
        SettingFragment.getViewModel(fragment).setUsePicFloat(enabled);
        SettingFragment.getViewModel(fragment).setUseFloatWindow(true);
    }

    @Override
    public void onDenied() {
        RecorderUtils.reportEventValue("float_permission_open", "setting_pic_float_ball", "Denied");
        RecorderUtils.reportEventValue("float_permission_open", "total", "Denied");
        Toast2.show(R.string.float_permission_toast);
    }

}
