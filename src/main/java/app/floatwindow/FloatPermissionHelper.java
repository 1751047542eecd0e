/*
 * Drives the permission flow before recording. On Android 6 and later it goes straight to the
 * storage and microphone request when PermissionRequest.isGranted() is true, and otherwise first
 * shows the guide dialog, whose callbacks lead to that same request. The guide and permission
 * listeners share one helper instance and read its activity and callback. Below Android 6 it
 * writes the one-time defaults and reports success at once. setDefaultOverlay and
 * setDefaultRecorder each do their work once, guarded by a boolean Prefs flag that they set
 * afterwards.
 */
package app.floatwindow;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import app.recorder.config.RecorderConstants;
import recorder.settings.RecorderConfig;
import recorder.settings.RecorderSettings;
import app.ui.dialog.PermissionDialog;
import app.recorder.util.RecorderUtils;

import common.util.PermissionRequest;
import common.util.Prefs;

/**
 * 需要弹第1次引导弹窗、第2次引导弹窗、申请权限弹窗
 */
public class FloatPermissionHelper {


    public final FragmentActivity activity;
    /**
     * May be null; StoragePermissionListener checks it and is the class that reports the final
     * outcome through it.
     */
    public Callback callback;

    public interface Callback {

        void onGranted();

        void onDenied();

    }

    public FloatPermissionHelper(FragmentActivity activity, Callback callback) {
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * 从第一次引导开始
     *
     * @param activity
     * @param callback 对于Android 6以下，直接执行success回调
     */
    public static void request(FragmentActivity activity, Callback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FloatPermissionHelper helper = new FloatPermissionHelper(activity, callback);
            if (PermissionRequest.isGranted()) {
                // Already granted, so both guide dialogs are skipped.
                helper.requestStorageAndMic();
            } else {
                PermissionDialog dialog = new PermissionDialog(helper.activity);
                dialog.callback = new GuideDialogCallback(helper);
                dialog.show();
            }
        } else {
            setDefaultOverlay();
            setDefaultRecorder();
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    /**
     * 启动权限弹窗
     */
    public final void requestFirstGuide() {
        // The delayed wrapper gives a denial a second check 500 ms later before
        // FirstGuidePermissionListener sees it.
        PermissionRequest.request(new DelayedPermissionListener(
                new FirstGuidePermissionListener(this)));
        RecorderUtils.reportEventValue("float_permission_open","permission_guide","Request");
        RecorderUtils.reportEventValue("float_permission_open","total","Request");
    }

    // 第2次引导后的权限弹窗
    public final void requestSecondGuide() {
        // Differs from requestFirstGuide only in the listener and the second_guide event key.
        PermissionRequest.request(new DelayedPermissionListener(
                new SecondGuidePermissionListener(this)));
        RecorderUtils.reportEventValue("float_permission_open","second_guide","Request");
        RecorderUtils.reportEventValue("float_permission_open","total","Request");
    }



    // 申请读写权限及录音权限，用于录屏工具
    public void requestStorageAndMic() {
        final String[] permissions = new String[] {
                "android.permission-group.STORAGE",
                "android.permission-group.MICROPHONE"
        };
        PermissionRequest request = new PermissionRequest(permissions);
        // StoragePermissionListener ends the flow: it calls the Callback and, on a grant, applies
        // setDefaultRecorder.
        request.listener = new StoragePermissionListener(this);
        request.request();
    }

    /**
     *  默认使用悬浮窗
     */
    public static void setDefaultOverlay() {
        // The flag is set after float window use is turned on, so this method never turns it on a
        // second time over a later user choice.
        if (!Prefs.getInstance().getBoolean("set_default_overly_once")) {
            RecorderSettings.createVideoParams().setUseFloatWindow(true);
            Prefs.getInstance().putBoolean("set_default_overly_once", true);
        }
    }


    /**
     * 默认的录屏设置
     */
    public static void setDefaultRecorder() {
        // The body runs at most once, for the same reason as setDefaultOverlay.
        if (!Prefs.getInstance().getBoolean("set_default_recorder_once")) {
            RecorderSettings settings = RecorderSettings.createVideoParams();
            String saveDir = RecorderConstants.saveDir;
            // Each path is written both to the store and to the config object, and the config is
            // then set back on settingsLiveData.
            settings.recorderPrefs.setSavePath(saveDir);
            RecorderConfig config = settings.settingsSnapshot;
            config.savePath = saveDir;
            settings.settingsLiveData.setValue(config);

            // The screenshot path follows the same store, config and live data steps as the video
            // path above.
            RecorderSettings shotSettings = RecorderSettings.createVideoParams();
            String shotSaveDir = RecorderConstants.shotDir;
            shotSettings.recorderPrefs.setShotSavePath(shotSaveDir);
            RecorderConfig shotConfig = shotSettings.settingsSnapshot;
            shotConfig.shotSavePath = shotSaveDir;
            shotSettings.settingsLiveData.setValue(shotConfig);

            // Audio is turned on as part of the same one-time defaults, before the flag is
            // written.
            RecorderSettings.createVideoParams().setAudioEnabled(true);
            Prefs.getInstance().putBoolean("set_default_recorder_once", true);
        }
    }


}
