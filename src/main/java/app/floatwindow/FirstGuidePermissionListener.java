/*
 * Handles the result of the request started by FloatPermissionHelper.requestFirstGuide: it reports
 * the outcome under the permission_guide and total keys, then goes on to the storage and
 * microphone request whether or not permission was given.
 */
package app.floatwindow;

import recorder.settings.RecorderSettings;
import app.recorder.util.RecorderUtils;

import common.util.PermissionRequest;
import common.util.Toast2;

import com.quanevex.screen.recorder.R;

public class FirstGuidePermissionListener implements PermissionRequest.PermissionListener {
    public final FloatPermissionHelper host;
    public FirstGuidePermissionListener(FloatPermissionHelper host) {
        this.host = host;
    }

    @Override
    public void onGranted() {
        RecorderUtils.reportEventValue("float_permission_open","permission_guide","Granted");
        RecorderUtils.reportEventValue("float_permission_open","total","Granted");
        host.requestStorageAndMic();
        // The one-time default is applied first, then float window use is switched on again
        // regardless of that flag.
        FloatPermissionHelper.setDefaultOverlay();
        RecorderSettings.createVideoParams().setUseFloatWindow(true);
    }

    @Override
    public void onDenied() {
        RecorderUtils.reportEventValue("float_permission_open","permission_guide","Denied");
        RecorderUtils.reportEventValue("float_permission_open","total","Denied");
        // A denial does not end the flow here.
        Toast2.show(R.string.overlay_permission_denied);
        host.requestStorageAndMic();
    }
}
