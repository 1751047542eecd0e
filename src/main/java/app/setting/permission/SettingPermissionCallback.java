/*
 * Reports the overlay permission result under the setting key and again under the total key. On
 * grant, it also turns the float window on in the shared video parameters. On denial, it only
 * reports, with no toast. The fragment argument is not kept.
 */
package app.setting.permission;

import common.util.PermissionRequest.PermissionListener;
import app.recorder.util.RecorderUtils;
import recorder.settings.RecorderSettings;
import com.quanevex.screen.recorder.ui.fragment.SettingFragment;

/**
 * 设置权限回调
 */
public class SettingPermissionCallback implements PermissionListener {

    public SettingPermissionCallback(SettingFragment fragment) {
    }

    @Override
    public void onGranted() {
        RecorderUtils.reportEventValue("float_permission_open", "setting","Granted");
        RecorderUtils.reportEventValue("float_permission_open", "total","Granted");
        RecorderSettings.createVideoParams().setUseFloatWindow(true);
    }

    @Override
    public void onDenied() {
        RecorderUtils.reportEventValue("float_permission_open", "setting","Denied");
        RecorderUtils.reportEventValue("float_permission_open", "total","Denied");
    }
}
