/*
 * Permission listener that, once granted, creates a CameraView on the application context, shows
 * it through the owner's window manager and adds it to the owner's floatViews list. Denial does
 * nothing.
 */
package app.floatwindow;

import com.blankj.utilcode.util.Utils;
import com.quanevex.screen.recorder.uper.CameraView;
import common.util.PermissionRequest.PermissionListener;

public class CameraViewAdder implements PermissionListener {

    public final FloatManager owner;

    public CameraViewAdder(FloatManager floatManager) {
        this.owner=floatManager;
    }

    @Override
    public void onGranted() {
        CameraView cameraView = new CameraView(Utils.getApp());
        cameraView.show(this.owner.floatController.getWindowManager());
        this.owner.floatViews.add(cameraView);
    }

    @Override
    public void onDenied() {
    }

}
