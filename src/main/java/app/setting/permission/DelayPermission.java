/*
 * Handles the overlay permission result for the start-delay setting. On grant, it marks the delay
 * text selected and titles the shared option dialog. It then fills the dialog with the view
 * model's delay options, preselects the current one, shows it, and reports. On denial, it reports
 * the result and shows the float-permission toast.
 */
package app.setting.permission;

import common.util.PermissionRequest.PermissionListener;
import common.util.Toast2;
import app.recorder.util.RecorderUtils;
import app.ui.dialog.ConfigSelectDialog;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.ui.fragment.SettingFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 延迟权限监听
 */
public class DelayPermission implements PermissionListener {

    public final SettingFragment fragment;

    public DelayPermission(SettingFragment value) {
        this.fragment = value;
    }

    @Override
    public void onGranted() {
        SettingFragment.getDelayText(fragment).setSelected(true);
        SettingFragment.getOptionDialog(fragment).setTitle(R.string.option_start_delay);
        ConfigSelectDialog dialog = SettingFragment.getOptionDialog(fragment);
        // Arrays.asList returns a fixed-size list backed by the options array.
        List list = Arrays.asList(SettingFragment.getViewModel(fragment).getDelayOptions());
        // delaySeconds is passed as the selected position, so it must be a valid index into that
        // list.
        int delayIndex = SettingFragment.getConfig(fragment).delaySeconds;
        dialog.adapter.setItems(list, delayIndex);
        SettingFragment.getOptionDialog(fragment).show();
        RecorderUtils.reportEventValue("float_permission_open", "setting_delay_btn", "Granted");
        RecorderUtils.reportEventValue("float_permission_open", "total", "Granted");
    }

    @Override
    public void onDenied() {
        RecorderUtils.reportEventValue("float_permission_open", "setting_delay_btn", "Denied");
        RecorderUtils.reportEventValue("float_permission_open", "total", "Denied");
        Toast2.show(R.string.float_permission_toast);
    }
}
