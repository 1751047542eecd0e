/*
 * Drives the countdown window singleton under Robolectric, logging every text it shows and
 * checking the overlay and the service start both before and after the queued countdown runs.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * The countdown before a recording: with the overlay allowed and the default delay it counts
 * 3, 2, 1 over the screen, then takes the overlay away and starts the recording.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatCountdownWindowTest {

    @Test
    public void countsDownThenStartsTheRecording() {
        Application app = RuntimeEnvironment.getApplication();
        // Reports overlay drawing as allowed for the whole countdown.
        ShadowSettings.setCanDrawOverlays(true);
        FloatCountdownWindow window = FloatCountdownWindow.SingletonHolder.instance;
        List<String> shown = new ArrayList<>();
        // The watcher logs each value set on the countdown text, in order.
        window.countdownText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });

        window.start();
        assertNotNull(window.rootView.getParent());
        // Right after start the overlay is attached and no service has been started yet; the steps
        // wait on the main looper.
        assertNull(shadowOf(app).getNextStartedService());

        // Idling runs the queued countdown steps to completion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[3, 2, 1]", shown.toString());
        assertNull(window.rootView.getParent());
        // The START action goes to the recorder service once the overlay is gone.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("com.quanevex.screen.recorder.action.START", start.getAction());
    }
}
