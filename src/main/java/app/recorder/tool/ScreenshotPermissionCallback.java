/*
 * Grant handler for the tool menu's screenshot action. It flips usePicFloat relative to the state
 * read from the handler's activity at grant time, then turns the float window on. Denial does
 * nothing.
 */
package app.recorder.tool;

import common.util.PermissionRequest.PermissionListener;
import recorder.settings.RecorderSettings;
import com.quanevex.screen.recorder.uper.RecorderToolActivity;

public class ScreenshotPermissionCallback implements PermissionListener {

    public final ToolActionHandler handler;

    public ScreenshotPermissionCallback(ToolActionHandler handler) {
        this.handler=handler;
    }

    @Override
    public void onGranted() {
        RecorderSettings.createVideoParams().setUsePicFloat(!RecorderToolActivity.getRecorderState(this.handler.activity).usePicFloat);
        RecorderSettings.createVideoParams().setUseFloatWindow(true);
    }

    @Override
    public void onDenied() {
    }

}
