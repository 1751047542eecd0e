/*
 * On click, calls onDetachedFromWindow on the CameraView it was built with; the clicked view is
 * ignored.
 */
package app.recorder.tool;

import android.view.View;

import com.quanevex.screen.recorder.uper.CameraView;

public class CameraCloseListener implements View.OnClickListener {

    public final CameraView view;

    public CameraCloseListener(CameraView cameraView) {
        this.view=cameraView;
    }

    @Override
    public void onClick(View v) {
        this.view.onDetachedFromWindow();
    }

}
