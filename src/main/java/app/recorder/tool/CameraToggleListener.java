/*
 * On click, tells the CameraView's camera preview to toggle the camera. It does nothing when
 * CameraView.getCameraPreview returns null for that view.
 */
package app.recorder.tool;

import android.view.View;

import com.quanevex.screen.recorder.uper.CameraView;

public class CameraToggleListener implements View.OnClickListener {

    public final CameraView view;

    public CameraToggleListener(CameraView cameraView) {
        this.view=cameraView;
    }

    @Override
    public void onClick(View v) {
        if (CameraView.getCameraPreview(this.view)!=null) {
            CameraView.getCameraPreview(this.view).toggleCamera();
        }
    }

}
