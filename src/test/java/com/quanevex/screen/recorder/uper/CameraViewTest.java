/*
 * Turns the camera setting on with overlay and camera permission granted, then finds the window in
 * FloatManager's floatViews through shownCamera. The flip is checked on the inner preview's
 * frontFacing. Closing is checked through the settings' live data, the window's parent and a
 * second search of floatViews.
 */
package com.quanevex.screen.recorder.uper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import app.floatwindow.FloatManager;
import app.floatwindow.widget.FloatWidget;
import recorder.settings.RecorderSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * The floating camera window: turned on in the settings it shows, its flip button switches the
 * lens and its close button turns the camera setting off and takes the window away.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraViewTest {

    @Test
    public void cameraWindowShowsFlipsAndCloses() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The window is looked up straight after this call, with no looper idle between.
        RecorderSettings.createVideoParams().setCamera(true);
        CameraView camera = shownCamera();
        assertNotNull(camera.getParent());

        androidx.camera.view.CameraView preview = CameraView.getCameraPreview(camera);
        boolean front = preview.frontFacing;
        camera.captureButton.performClick();
        assertEquals(!front, preview.frontFacing);

        camera.closeButton.performClick();
        // Runs posted work so the setting change and window removal land before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RecorderSettings.createVideoParams().settingsLiveData.getValue().useCamera);
        assertNull(camera.getParent());
        assertNull(shownCamera());
    }

    /**
     * Returns the first CameraView among the manager's float widgets, or null when none is shown.
     */
    private static CameraView shownCamera() {
        for (FloatWidget widget : FloatManager.Holder.instance.floatViews) {
            if (widget instanceof CameraView) {
                return (CameraView) widget;
            }
        }
        return null;
    }
}
