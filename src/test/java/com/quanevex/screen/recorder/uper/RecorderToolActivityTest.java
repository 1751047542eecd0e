/*
 * Fires the notification's tool action PendingIntent with the screenshot ball on and the float
 * window off. It builds RecorderToolActivity from the intent that action started and clicks the
 * sheet's bottom option. The check reads useCamera in the settings snapshot before and after the
 * click, then puts the value back.
 */
package com.quanevex.screen.recorder.uper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.recorder.notification.NotificationHelper;
import recorder.settings.RecorderSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notification's tool button opens the tool sheet; its camera option switches the camera
 * window setting and closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderToolActivityTest {

    @Test
    public void toolSheetFromNotificationTogglesTheCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RecorderSettings.createVideoParams().setUsePicFloat(true);
        RecorderSettings.createVideoParams().setUseFloatWindow(false);
        // The helper returns a PendingIntent; send fires it and idle delivers it.
        NotificationHelper.createActionIntent(app, "com.quanevex.screen.recorder.action.TOOL").send();
        shadowOf(Looper.getMainLooper()).idle();
        // The tool screen's intent is recorded on the application.
        Intent intent = shadowOf(app).getNextStartedActivity();
        RecorderToolActivity activity = Robolectric.buildActivity(RecorderToolActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the top option toggles the screenshot ball and shows its state
        assertTrue(activity.toolDialog.topOption.isSelected());
        // Read before the click so the check proves a flip from the stored value.
        boolean before = RecorderSettings.createVideoParams().settingsSnapshot.useCamera;
        activity.toolDialog.bottomOption.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!before, RecorderSettings.createVideoParams().settingsSnapshot.useCamera);
        assertTrue(activity.isFinishing());
        // Puts the camera setting back to its value before the click.
        RecorderSettings.createVideoParams().setCamera(before);
    }
}
