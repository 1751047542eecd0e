// Stand-in for CameraX's androidx.camera.view.CameraView (camera-view alpha; not on Maven Central and
// removed from later CameraX). It is the device camera's preview: here a plain view that keeps which
// lens is in use and shows no picture.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

public class CameraView extends FrameLayout {

    public boolean frontFacing = true;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindToLifecycle(LifecycleOwner owner) {
    }

    public void toggleCamera() {
        frontFacing = !frontFacing;
    }
}
