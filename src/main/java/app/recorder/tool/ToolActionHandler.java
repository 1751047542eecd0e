/*
 * Handles the tool activity's bottom-menu choices: camera, screenshot and cancel. Each choice
 * reports itself, may toggle one setting in the shared video parameters, and finishes the activity
 * with 0 for both animation arguments.
 */
package app.recorder.tool;

import android.os.Build;

import common.util.PermissionRequest;
import app.recorder.util.RecorderUtils;
import app.floatwindow.DelayedPermissionListener;
import app.ui.dialog.BottomMenuCallback;
import recorder.settings.RecorderSettings;
import com.blankj.utilcode.util.ActivityUtils;
import com.quanevex.screen.recorder.uper.RecorderToolActivity;

public class ToolActionHandler implements BottomMenuCallback {

    public final RecorderToolActivity activity;

    public ToolActionHandler(RecorderToolActivity activity2) {
        this.activity=activity2;
    }

    @Override
    public void onCameraClicked() {
        RecorderUtils.reportEventValue("analysis", "floatBtnTool","camera");
        // Sets the camera option to the opposite of the state the activity currently holds.
        RecorderSettings.createVideoParams().setCamera(!RecorderToolActivity.getRecorderState(this.activity).useCamera);
        ActivityUtils.finishActivity(this.activity, 0, 0);
    }

    @Override
    public void onScreenshotClicked() {
        RecorderUtils.reportEventValue("analysis", "floatBtnTool","Screenshot");
        try {
            // On API 23+, the screenshot toggle needs overlay permission. Without it, a request is
            // made and the toggle happens only on grant, through ScreenshotPermissionCallback,
            // which also turns the float window on.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                if (PermissionRequest.isGranted()) {
                    RecorderSettings.createVideoParams().setUsePicFloat(!RecorderToolActivity.getRecorderState(this.activity).usePicFloat);
                } else {
                    PermissionRequest.request(new DelayedPermissionListener(new ScreenshotPermissionCallback(this)));
                }
            } else {
                RecorderSettings.createVideoParams().setUsePicFloat(!RecorderToolActivity.getRecorderState(this.activity).usePicFloat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whatever the outcome above, including a caught exception or a request still
        // pending.
        ActivityUtils.finishActivity(this.activity, 0, 0);
    }

    @Override
    public void onCancelClicked() {
        RecorderUtils.reportEventValue("analysis", "floatBtnTool","cancel");
        ActivityUtils.finishActivity(this.activity, 0, 0);
    }
}
