/*
 * Drives the screen-capture consent flow with a single refused result. RecorderManager's request
 * activity is launched, the intent it sends to the application is used to build it, and the
 * consent request it starts is answered with RESULT_CANCELED.
 */
package com.quanevex.screen.recorder.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quanevex.screen.recorder.model.RecorderState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Refusing screen capture at the consent screen starts nothing and publishes DENIED.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderManagerTest {

    @Test
    public void refusedConsentStartsNoServiceAndPublishesDenied() {
        Application app = RuntimeEnvironment.getApplication();
        // The request activity asks for its result under the code passed to launch, here 1.
        RecorderManager.MediaProjectionRequestActivity.launch(1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(RecorderManager.MediaProjectionRequestActivity.class, intent)
                .setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);

        // A refused consent comes back as RESULT_CANCELED with no data intent.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(RecorderState.State1.DENIED, RecorderManager.RecorderHolder.instance.recorderState.getValue().state);
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(activity.isFinishing());
    }
}
