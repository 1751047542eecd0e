/*
 * On grant, turns the float window setting on in the shared video parameters; denial changes
 * nothing. The constructor argument is not kept.
 */
package app.floatwindow;

import common.util.PermissionRequest.PermissionListener;
import recorder.settings.RecorderSettings;

public class StartRecordingOnGrant  implements PermissionListener {
    public StartRecordingOnGrant(OverlayPermissionChecker overlayPermissionChecker) {
    }

    @Override
    public void onGranted() {
        RecorderSettings.createVideoParams().setUseFloatWindow(true);
    }

    @Override
    public void onDenied() {
    }

}
