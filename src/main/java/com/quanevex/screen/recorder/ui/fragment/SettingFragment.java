/*
 * A settings screen for a screen recorder that ties each settings row to a click handler, observes
 * the view model's config and copies changed values into labels and toggle views. Row clicks
 * either open the shared option dialog or call a view model setter, and the new state comes back
 * through the observer rather than being set directly. Dialog picks return through the static
 * onOptionSelected, which stores the chosen index and clears the label's highlight. On each
 * resume, the permission rows and their section are shown or hidden by permission state.
 * currentState holds the last observed config, and clicks negate its flags, so a config must have
 * been delivered before any row is clicked.
 */
package com.quanevex.screen.recorder.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.Utils;
import com.helper.view.binding.ClickBinder;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseFragment;
import recorder.settings.RecorderConfig;
import common.util.PermissionRequest;
import app.recorder.util.RecorderUtils;
import com.quanevex.screen.recorder.ui.activity.WebViewActivity;
import app.setting.permission.CameraPermission;
import app.setting.permission.DelayPermission;
import app.setting.permission.FloatBallPermission;
import app.setting.permission.PicFloatBallPermission;
import app.setting.permission.SettingCallback;
import app.setting.permission.SettingPermissionCallback;
import app.ui.dialog.ConfigSelectDialog;
import app.floatwindow.DelayedPermissionListener;
import app.floatwindow.FileSharer;
import com.quanevex.screen.recorder.viewmodel.ConfigViewModel;
import com.quanevex.screen.recorder.viewmodel.ViewModelFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

public class SettingFragment extends BaseFragment {

    /**
     * One dialog is reused for all five list options; each click sets its title and items before
     * showing it, and the title's string id is what onOptionSelected later switches on.
     */
    public ConfigSelectDialog optionDialog;

    public TextView delayText;
    public TextView pathText;
    public TextView tipText;
    public TextView resolutionText;
    public TextView frameRateText;
    public TextView bitrateText;

    public TextView orientationText;
    public TextView versionText;
    public View floatBallToggle;
    public View autoStartToggle;
    public View countdownToggle;
    public View hideNotifyToggle;
    public View floatPermissionRow;
    public View notificationPermissionRow;
    public View permissionSection;
    public View cameraToggle;
    public View micToggle;
    public View picFloatToggle;

    /**
     * Null until the first non-null config arrives; afterwards it is the baseline each delivery is
     * diffed against and the value that boolean row clicks negate.
     */
    public RecorderConfig currentState;

    public ConfigViewModel viewModel;

    /**
     * Returns the field as is, so it is null before the first config delivery.
     */
    public static RecorderConfig getConfig(SettingFragment fragment) {
        return fragment.currentState;
    }

    public static ConfigViewModel getViewModel(SettingFragment fragment) {
        return fragment.viewModel;
    }

    public static TextView getDelayText(SettingFragment fragment) {
        return fragment.delayText;
    }

    public static ConfigSelectDialog getOptionDialog(SettingFragment fragment) {
        return fragment.optionDialog;
    }

    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initArguments() {
        // Needs an attached activity, since the factory is built from its application; the view
        // model is scoped to this fragment.
        ViewModelFactory viewModelFactory = ViewModelFactory.getInstance(getActivity().getApplication());
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ConfigViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission rows are rechecked on every resume, because the user may be returning from
        // the system settings screens opened by the permission rows.
        MobclickAgent.onPageStart(SettingFragment.class.getSimpleName());
        refreshPermissionViews();
    }

    /**
     * Each permission row is visible only while its permission is missing, and the section is
     * hidden only when both rows exist and are hidden. For example, with notifications on and the
     * overlay check failing, the notification row goes GONE, the float row stays VISIBLE and the
     * section stays VISIBLE.
     */
    public final void refreshPermissionViews() {
        // Starts false, so if the notification lookup throws, the row stays visible and still
        // offers the settings link.
        boolean notificationEnabled = false;
        if (notificationPermissionRow != null) {
            try {
                notificationEnabled = NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            notificationPermissionRow.setVisibility(notificationEnabled ? View.GONE : View.VISIBLE);
        }

        // The PermissionRequest check only applies from API 23; below that the float row is always
        // hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (floatPermissionRow != null) {
                boolean floatPermissionGranted = PermissionRequest.isGranted();
                floatPermissionRow.setVisibility(floatPermissionGranted ? View.GONE : View.VISIBLE);
            }
        } else if (floatPermissionRow != null) {
            floatPermissionRow.setVisibility(View.GONE);
        }

        // A row that was never found counts as not hidden here, so the section stays visible
        // unless both rows were looked up.
        boolean floatPermissionHidden = floatPermissionRow != null && floatPermissionRow.getVisibility() != View.VISIBLE;
        boolean allPermissionsHidden = floatPermissionHidden
                && (notificationPermissionRow != null && notificationPermissionRow.getVisibility() != View.VISIBLE);

        if (permissionSection != null) {
            permissionSection.setVisibility(allPermissionsHidden ? View.GONE : View.VISIBLE);
        }
    }

    public void refresh() {
        refreshPermissionViews();
    }

    @Override
    public void onResumeSelection() {
    }

    /**
     * Passes the flag through, but setSelectedById ignores it and always clears the highlight.
     */
    public static void resetOptionSelection(SettingFragment fragment, int optionId, boolean selected) {
        fragment.setSelectedById(optionId, selected);
    }

    @Override
    public void initViews() {
        FragmentActivity context = getActivity();
        // The dialog's SettingCallback is given this fragment, so dialog picks can reach back into
        // it.
        optionDialog = new ConfigSelectDialog(context);
        optionDialog.callback = new SettingCallback(this);

        // each call hooks the given row up for clicks and looks up the next row
        View row = findView(R.id.ll_video_size);
        row = ClickBinder.bind(this, row, R.id.ll_video_framerate);
        row = ClickBinder.bind(this, row, R.id.ll_video_bitrate);
        row = ClickBinder.bind(this, row, R.id.ll_orientation);
        row = ClickBinder.bind(this, row, R.id.ll_auto_start);
        row = ClickBinder.bind(this, row, R.id.ll_rate);
        row = ClickBinder.bind(this, row, R.id.ll_start_delay);
        row = ClickBinder.bind(this, row, R.id.ll_float_ball);
        row = ClickBinder.bind(this, row, R.id.ll_pic_float_ball);
        row = ClickBinder.bind(this, row, R.id.ll_camera);
        row = ClickBinder.bind(this, row, R.id.ll_mic);
        row = ClickBinder.bind(this, row, R.id.ll_hide_notify);
        row = ClickBinder.bind(this, row, R.id.ll_countdown);
        row = ClickBinder.bind(this, row, R.id.ll_about);
        row = ClickBinder.bind(this, row, R.id.ll_version);
        row = ClickBinder.bind(this, row, R.id.ll_more);
        row = ClickBinder.bind(this, row, R.id.ll_feedback);
        row = ClickBinder.bind(this, row, R.id.ll_share);
        row = ClickBinder.bind(this, row, R.id.ll_agreement);
        row = ClickBinder.bind(this, row, R.id.ll_policy);
        // The views returned for the two permission rows and their section are kept in fields
        // because refreshPermissionViews and the notification fallback change their visibility;
        // the section view is only looked up, since no later call passes it on to be bound.
        floatPermissionRow = ClickBinder.bind(this, row, R.id.ll_permission);
        notificationPermissionRow = ClickBinder.bind(this, floatPermissionRow, R.id.ll_permission_notification);
        permissionSection = ClickBinder.bind(this, notificationPermissionRow, R.id.ll_permission_section);

        resolutionText = (TextView) findView(R.id.tv_video_size);
        frameRateText = (TextView) findView(R.id.tv_video_framerate);
        bitrateText = (TextView) findView(R.id.tv_video_bitrate);
        orientationText = (TextView) findView(R.id.tv_orientation);
        pathText = (TextView) findView(R.id.tv_video_save_path);
        tipText = (TextView) findView(R.id.tv_record_clip);
        delayText = (TextView) findView(R.id.tv_start_delay);
        TextView hintText = (TextView) findView(R.id.tv_hint);
        versionText = (TextView) findView(R.id.tv_version);
        autoStartToggle = findView(R.id.iv_auto_start);
        hideNotifyToggle = findView(R.id.iv_hide_notify);
        floatBallToggle = findView(R.id.iv_float_ball);
        micToggle = findView(R.id.iv_mic);
        picFloatToggle = findView(R.id.iv_pic_float_ball);
        cameraToggle = findView(R.id.iv_camera);
        countdownToggle = findView(R.id.iv_countdown);
        // The version label is set from a fixed literal rather than read from the package.
        versionText.setText("1.23");

        // Observed with the fragment as lifecycle owner. The first delivery fills every view
        // because currentState is null, and later deliveries touch only the fields that differ. A
        // null delivery is skipped and leaves the baseline unchanged.
        viewModel.getConfigData().observe(this, config -> {
            if (config == null) {
                return;
            }

            // resolution, frameRate, bitrate, orientation and delaySeconds are indexes into the view
            // model's label arrays. Each must be within its array's length or the lookup throws.
            if (currentState == null || config.resolution != currentState.resolution) {
                resolutionText.setText(viewModel.getQualityOptions()[config.resolution]);
            }

            // This clears the resolution label's highlight on every delivery, while the other
            // labels are cleared only through setSelectedById.
            resolutionText.setSelected(false);

            if (currentState == null || config.frameRate != currentState.frameRate) {
                frameRateText.setText(viewModel.getFpsOptions()[config.frameRate]);
            }

            if (currentState == null || config.bitrate != currentState.bitrate) {
                bitrateText.setText(viewModel.getBitrateOptions()[config.bitrate]);
            }

            if (currentState == null || config.orientation != currentState.orientation) {
                orientationText.setText(viewModel.getOrientationOptions()[config.orientation]);
            }

            if (currentState == null || config.autoStart != currentState.autoStart) {
                autoStartToggle.setSelected(config.autoStart);
            }

            if (currentState == null || config.delaySeconds != currentState.delaySeconds) {
                delayText.setText(viewModel.getDelayOptions()[config.delaySeconds]);
            }

            if (currentState == null || config.useFloatWindow != currentState.useFloatWindow) {
                floatBallToggle.setSelected(config.useFloatWindow);
            }

            if (currentState == null || config.usePicFloat != currentState.usePicFloat) {
                picFloatToggle.setSelected(config.usePicFloat);
            }

            if (currentState == null || config.useCamera != currentState.useCamera) {
                cameraToggle.setSelected(config.useCamera);
            }

            if (currentState == null || config.audioEnabled != currentState.audioEnabled) {
                micToggle.setSelected(config.audioEnabled);
            }

            if (currentState == null || config.hideNotification != currentState.hideNotification) {
                hideNotifyToggle.setSelected(config.hideNotification);
            }

            if (currentState == null || config.countdown != currentState.countdown) {
                countdownToggle.setSelected(config.countdown);
            }

            // savePath is compared with equals on the new config, so a null savePath there would
            // throw.
            if (currentState == null || !config.savePath.equals(currentState.savePath)) {
                pathText.setText(config.savePath);
            }

            // The tip is rebuilt on the first delivery, or when the path, autoStart or frame rate
            // changes. For example, a frame rate index going from 1 to 2 with the same path
            // reformats the template with RecorderUtils.getRecordTimeText().
            if (currentState == null
                    || !config.savePath.equals(currentState.savePath)
                    || (config.autoStart != currentState.autoStart || config.frameRate != currentState.frameRate)) {
                // getContext is available here because the observer only runs while the fragment
                // is started.
                String template = getContext().getString(R.string.record_clip_recommend);
                tipText.setText(String.format(template, RecorderUtils.getRecordTimeText()));
            }

            // Stored through copy() rather than as the delivered object; the next delivery is
            // compared against this stored value.
            currentState = config.copy();
        });
    }

    /**
     * Dispatches on the clicked view's id. List options highlight their label, title the dialog
     * with the option's string id, load that option's labels with the current index checked and
     * show the dialog. Boolean rows write the negation of currentState. Every branch that reads
     * currentState needs a config to have been delivered first.
     */
    public final void onItemClick(View v) {
        switch (v.getId()) {
            case R.id.ll_video_size:
                // The highlight stays until onOptionSelected clears it through setSelectedById;
                // for resolution, the next config delivery also clears it.
                resolutionText.setSelected(true);
                optionDialog.setTitle(R.string.option_video_size);
                optionDialog.adapter.setItems(Arrays.asList(viewModel.getQualityOptions()), currentState.resolution);
                optionDialog.show();
                break;
            case R.id.ll_video_framerate:
                frameRateText.setSelected(true);
                optionDialog.setTitle(R.string.option_video_framerate);
                optionDialog.adapter.setItems(Arrays.asList(viewModel.getFpsOptions()), currentState.frameRate);
                optionDialog.show();
                break;
            case R.id.ll_video_bitrate:
                bitrateText.setSelected(true);
                optionDialog.setTitle(R.string.option_video_bitrate);
                optionDialog.adapter.setItems(Arrays.asList(viewModel.getBitrateOptions()), currentState.bitrate);
                optionDialog.show();
                break;
            case R.id.ll_orientation:
                orientationText.setSelected(true);
                optionDialog.setTitle(R.string.option_orientation);
                optionDialog.adapter.setItems(Arrays.asList(viewModel.getOrientationOptions()), currentState.orientation);
                optionDialog.show();
                break;
            case R.id.ll_auto_start:
                // The toggle view is not changed here; the observer flips it when the view model
                // publishes the new config.
                viewModel.setAutoStart(!currentState.autoStart);
                break;
            case R.id.ll_countdown:
                viewModel.setCountdown(!currentState.countdown);
                break;
            case R.id.ll_hide_notify:
                viewModel.setHideNotification(!currentState.hideNotification);
                break;
            case R.id.ll_float_ball:
                // From API 23, if PermissionRequest reports the permission as granted, the flag
                // flips; otherwise a request starts with floatBallCallback and two events are
                // logged, one tagged with this row and one with the total. Below API 23 the flag
                // flips with no check. Any exception is swallowed, so the click then does nothing.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionRequest.isGranted()) {
                            viewModel.setUseFloatWindow(!currentState.useFloatWindow);
                        } else {
                            PermissionRequest.request(floatBallCallback);
                            RecorderUtils.reportEventValue("float_permission_open", "setting_float_ball", "Request");
                            RecorderUtils.reportEventValue("float_permission_open", "total", "Request");
                        }
                    } else {
                        viewModel.setUseFloatWindow(!currentState.useFloatWindow);
                    }
                } catch (Exception e) {

                }

                break;
            case R.id.ll_mic:
                viewModel.setAudioEnabled(!currentState.audioEnabled);
                break;
            case R.id.ll_pic_float_ball:
                // Same flow as the float ball row, but for the picture float flag, with
                // picFloatBallCallback as the listener.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionRequest.isGranted()) {
                            viewModel.setUsePicFloat(!currentState.usePicFloat);
                        } else {
                            PermissionRequest.request(picFloatBallCallback);
                            RecorderUtils.reportEventValue("float_permission_open", "setting_pic_float_ball", "Request");
                            RecorderUtils.reportEventValue("float_permission_open", "total", "Request");
                        }
                    } else {
                        viewModel.setUsePicFloat(!currentState.usePicFloat);
                    }
                } catch (Exception e) {

                }

                break;
            case R.id.ll_camera:
                // The camera flag is gated on the same PermissionRequest check and uses
                // settingCallback, which wraps CameraPermission.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionRequest.isGranted()) {
                            viewModel.setCamera(!currentState.useCamera);
                        } else {
                            PermissionRequest.request(settingCallback);
                            RecorderUtils.reportEventValue("float_permission_open", "setting_pic_float_ball", "Request");
                            RecorderUtils.reportEventValue("float_permission_open", "total", "Request");
                        }
                    } else {
                        viewModel.setCamera(!currentState.useCamera);
                    }
                } catch (Exception e) {

                }

                break;
            case R.id.ll_start_delay:
                // The delay picker opens only once the permission is granted, or directly below
                // API 23. When it opens, it behaves like the list options above, with the current
                // delay index checked.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionRequest.isGranted()) {
                            delayText.setSelected(true);
                            optionDialog.setTitle(R.string.option_start_delay);
                            optionDialog.adapter.setItems(Arrays.asList(viewModel.getDelayOptions()), currentState.delaySeconds);
                            optionDialog.show();
                        } else {
                            PermissionRequest.request(delayCallback);
                            RecorderUtils.reportEventValue("float_permission_open", "setting_delay_btn", "Request");
                            RecorderUtils.reportEventValue("float_permission_open", "total", "Request");
                        }
                    } else {
                        delayText.setSelected(true);
                        optionDialog.setTitle(R.string.option_start_delay);
                        optionDialog.adapter.setItems(Arrays.asList(viewModel.getDelayOptions()), currentState.delaySeconds);
                        optionDialog.show();
                    }
                } catch (Exception e) {

                }

                break;
            case R.id.ll_policy:
                // WebViewActivity is told which page to show through the intent action string:
                // "policy" here and "agreement" below.
                Intent policy = new Intent(getActivity(), WebViewActivity.class);
                policy.setAction("policy");
                startActivity(policy);
                break;
            case R.id.ll_agreement:
                Intent agreement = new Intent(getActivity(), WebViewActivity.class);
                agreement.setAction("agreement");
                startActivity(agreement);
                break;
            case R.id.ll_share:
                FileSharer.shareApp(getContext(), "Share");
                break;
            case R.id.ll_feedback:
                FileSharer.sendEmail(getContext(), new String[]{"feedback@mail.example"}, "feedback");
                break;
            case R.id.ll_permission:
                // Below API 23 this row does nothing; refreshPermissionViews keeps the float row
                // hidden there anyway.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionRequest.request(new DelayedPermissionListener(new SettingPermissionCallback(this)));
                    RecorderUtils.reportEventValue("float_permission_open", "setting", "Request");
                    RecorderUtils.reportEventValue("float_permission_open", "total", "Request");
                }
                break;
            case R.id.ll_permission_notification:
                try {
                    Intent intent = new Intent();
                    // API 26 and up use the platform constant and package extra; older versions
                    // use the raw action string with app_package and app_uid extras.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // android 8.0
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, Utils.getApp().getPackageName());
                    } else {
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("app_package", Utils.getApp().getPackageName());
                        intent.putExtra("app_uid", Utils.getApp().getApplicationInfo().uid);
                    }
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Utils.getApp().startActivity(intent);
                    RecorderUtils.reportEventValue("notification_p", "permission", "Request");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (notificationPermissionRow != null) {
                        notificationPermissionRow.setVisibility(View.GONE);
                    }
                    boolean hidden = floatPermissionRow != null && floatPermissionRow.getVisibility() != View.VISIBLE
                            && notificationPermissionRow != null
                            && notificationPermissionRow.getVisibility() != View.VISIBLE;
                    if (permissionSection != null) {
                        permissionSection.setVisibility(hidden ? View.GONE : View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * select is the dialog title id set in onItemClick, and value is the picked index. For
     * example, picking index 2 in the frame rate dialog calls setVideoFps(2); the observer then
     * sets the label to the fps option at index 2 and rebuilds the tip. An unknown id changes
     * nothing.
     */
    public static void onOptionSelected(SettingFragment fragment, int select, int value, String reason) {
        switch (select) {
            case R.string.option_video_framerate:
                fragment.viewModel.setVideoFps(value);
                break;
            case R.string.option_start_delay:
                fragment.viewModel.setDelay(value);
                break;
            case R.string.option_video_bitrate:
                fragment.viewModel.setVideoBitrate(value);
                break;
            case R.string.option_orientation:
                fragment.viewModel.setScreenOrientation(value);
                break;
            case R.string.option_video_size:
                fragment.viewModel.setResolution(value);
                break;
            default:
                break;
        }
        // The highlight is cleared for every pick, including ids that matched no setter.
        fragment.setSelectedById(select, false);
    }

    // always clears the selection; the flag is not used
    public final void setSelectedById(int optionId, boolean selected) {
        // These ids match the dialog titles from onItemClick, so each clears the label that
        // onItemClick highlighted; any other id is ignored.
        switch (optionId) {
            case R.string.option_video_size:
                resolutionText.setSelected(false);
                break;
            case R.string.option_video_framerate:
                frameRateText.setSelected(false);
                break;
            case R.string.option_video_bitrate:
                bitrateText.setSelected(false);
                break;
            case R.string.option_orientation:
                orientationText.setSelected(false);
                break;
            case R.string.option_start_delay:
                delayText.setSelected(false);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_option_setting;
    }

    @Override
    public void initData() {
    }

    /**
     * Created once per fragment as field initializers; each wraps a per-feature handler that holds
     * this fragment in a DelayedPermissionListener, and the same instance is reused for every
     * request from its row.
     */
    public PermissionRequest.PermissionListener floatBallCallback = new DelayedPermissionListener(
            new FloatBallPermission(this));
    public PermissionRequest.PermissionListener picFloatBallCallback = new DelayedPermissionListener(
            new PicFloatBallPermission(this));
    /**
     * Wraps CameraPermission and is passed by the camera row.
     */
    public PermissionRequest.PermissionListener settingCallback = new DelayedPermissionListener(new CameraPermission(this));
    /**
     * Used by the start delay row when the permission is missing.
     */
    public PermissionRequest.PermissionListener delayCallback = new DelayedPermissionListener(new DelayPermission(this));
}
