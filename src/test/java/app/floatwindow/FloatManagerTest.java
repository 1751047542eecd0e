/*
 * Exercises the FloatManager singleton and its FloatController under Robolectric: it changes the
 * recorder state LiveData and the float settings, then checks which views are attached to the
 * window, which button set the panel shows and how many buttons it has, and which activity or
 * service intent each tap sends.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import app.floatmenu.FloatController;
import recorder.settings.RecorderSettings;

import com.quanevex.screen.recorder.model.RecorderState;
import com.quanevex.screen.recorder.recorder.RecorderManager;
import com.quanevex.screen.recorder.recorder.VideoSizeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The floating controls as the app wires them at its start: the ball follows the settings and the
 * recorder state, and a tap on it opens the buttons of that state.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatManagerTest {

    private final FloatManager manager = FloatManager.Holder.instance;
    private FloatController controller;

    @Before
    public void setUp() {
        // Grants the audio and storage permissions to the app before any button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = manager.floatController;
        // Singletons keep their state between tests, so each test starts from no recorder state
        // with the float window switched on.
        setState(null);
        RecorderSettings.createVideoParams().setUseFloatWindow(true);
    }

    @Test
    public void ballFollowsTheRecorderStateWithThatStatesButtons() {
        assertNotNull(controller.ball.getParent());
        controller.ball.performClick();
        assertNotNull(controller.panel.getParent());
        assertSame(manager.primaryButtons, controller.getCurrentButtons());
        assertEquals(4, controller.panel.getChildCount());

        // While preparing, both ball and panel leave the window.
        setState(RecorderState.State1.PREPARE);
        assertNull(controller.ball.getParent());
        assertNull(controller.panel.getParent());

        // Once recording starts the ball returns and opens the five-button recording set.
        setState(RecorderState.State1.START);
        assertNotNull(controller.ball.getParent());
        controller.ball.performClick();
        assertSame(manager.secondaryButtons, controller.getCurrentButtons());
        assertEquals(5, controller.panel.getChildCount());

        // Turning the setting off removes the ball even mid-recording.
        RecorderSettings.createVideoParams().setUseFloatWindow(false);
        assertNull(controller.ball.getParent());
    }

    @Test
    public void recordButtonOpensTheResolutionPickerAndClosesThePanel() {
        controller.ball.performClick();
        // Child 0 is the record button in the idle set.
        controller.panel.getChildAt(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoSizeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(true, started.getBooleanExtra("record", false));
        assertNull(controller.panel.getParent());
    }

    @Test
    public void recordingButtonsPauseResumeAndStopTheRecorder() {
        setState(RecorderState.State1.START);
        controller.ball.performClick();
        // Child 1 of the recording set toggles pause, and its selected state tracks paused.
        android.view.View pause = controller.panel.getChildAt(1);
        pause.performClick();
        assertEquals(true, pause.isSelected());
        // Each toggle sends one service intent: PAUSE when it becomes selected, RESUME when it
        // clears.
        assertEquals("com.quanevex.screen.recorder.action.PAUSE", nextServiceAction());
        pause.performClick();
        assertEquals(false, pause.isSelected());
        assertEquals("com.quanevex.screen.recorder.action.RESUME", nextServiceAction());
        // Child 0 of the recording set stops the recording.
        controller.panel.getChildAt(0).performClick();
        assertEquals("com.quanevex.screen.recorder.action.STOP", nextServiceAction());
    }

    @Test
    public void screenshotBallAsksForCaptureConsent() {
        RecorderSettings.createVideoParams().setUsePicFloat(true);
        assertNotNull(controller.shotBall.getParent());
        controller.shotBall.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecorderManager.MediaProjectionRequestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("recodemode", 0));
        // Turning the screenshot float off detaches its ball again.
        RecorderSettings.createVideoParams().setUsePicFloat(false);
        assertNull(controller.shotBall.getParent());
    }

    private static String nextServiceAction() {
        // Pops the oldest started-service intent not yet read, so each call checks the next action
        // in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction();
    }

    private static void setState(RecorderState.State1 state) {
        // A null value clears the state; idling the main looper delivers the change to the
        // controller's observers before the next assertion.
        RecorderManager.RecorderHolder.instance.recorderState.setValue(state == null ? null : new RecorderState(state));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
