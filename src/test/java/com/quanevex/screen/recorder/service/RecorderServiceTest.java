package com.quanevex.screen.recorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.compat.Compatibility;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.Surface;

import androidx.recyclerview.widget.RecyclerView;

import app.database.image.ImageDaoImpl;
import app.floatwindow.FloatManager;
import app.floatwindow.widget.FloatWidget;
import app.recorder.config.RecorderConstants;
import app.recorder.notification.NotificationHelper;
import app.video.db.VideoDaoImpl;
import app.video.db.VideoItem;
import app.video.db.VideoItemRepository;

import com.quanevex.screen.recorder.base.BaseDialogFragment;
import com.quanevex.screen.recorder.database.DataBase;
import com.quanevex.screen.recorder.model.RecorderState;
import com.quanevex.screen.recorder.recorder.RecorderManager;
import com.quanevex.screen.recorder.recorder.VideoSizeActivity;
import com.quanevex.screen.recorder.ui.activity.RecordResultActivity;
import com.quanevex.screen.recorder.uper.ShotResultView;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSettings;

/**
 * The recording jobs as a user drives them from the notification: the app starts, a notification
 * button's broadcast reaches NotificationClickReceiver, the resolution is picked, capture is
 * allowed, and RecorderService runs each action the app sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderServiceTest {

    private static final String ACTION = "com.quanevex.screen.recorder.action.";

    private Application app;
    private ServiceController<RecorderService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecorderManager.RecorderHolder.instance.recorderState.setValue(null);
        // The picker of an earlier test in this JVM would count as just shown.
        BaseDialogFragment.lastTag = null;
    }

    @Test
    public void recordingFromNotificationGoesPrepareStartStopIntoVideoRowAndResultScreen() throws Exception {
        startRecording();
        String path = service.get().outputPath;
        assertTrue(path.startsWith(RecorderConstants.saveDir));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(service.get().mediaRecorder).getState());
        // a device refuses an audio-only container for a video source
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, shadowOf(service.get().mediaRecorder).getOutputFormat());

        tap("STOP");
        runStartedService();
        VideoDaoImpl dao = (VideoDaoImpl) VideoItemRepository.InstanceHolder.INSTANCE.dao;
        VideoItem row = poll(() -> dao.findByPath(path));
        assertNotNull(row);
        assertTrue(row.fromRecorder);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(path, result.getStringExtra("file_path"));
        idle();
        assertEquals(RecorderState.State1.STOP, state().state);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void pauseAndResumeFromNotificationFlipTheRecordingState() throws Exception {
        startRecording();
        RecorderManager.CaptureTask task = (RecorderManager.CaptureTask) RecorderManager.RecorderHolder.instance.captureController;

        tap("PAUSE");
        runStartedService();
        assertTrue(task.isPaused.get());
        awaitState(RecorderState.State1.PAUSE);

        tap("RESUME");
        runStartedService();
        assertFalse(task.isPaused.get());
        awaitState(RecorderState.State1.RECORDING);

        tap("STOP");
        runStartedService();
    }

    @Test
    public void screenshotFromNotificationLeavesImageRowAndShowsTheResult() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // The app targets SDK 30, where a projection needs no callback before capture (a change
        // from SDK 34 on, which the host here would enforce for every app).
        Compatibility.setBehaviorChangeDelegate(new Compatibility.BehaviorChangeDelegate() {
            @Override
            public boolean isChangeEnabled(long changeId) {
                return changeId != 269849258L;
            }
        });
        tap("SCREENSHOT");
        consent(2);
        try {
            runStartedService();
        } finally {
            Compatibility.clearBehaviorChangeDelegate();
        }
        assertTrue(service.get().screenshotStarted);

        // The display delivers frames; in this mode the tenth one is kept.
        Surface surface = service.get().imageReader.getSurface();
        for (int i = 0; i < 10; i++) {
            surface.unlockCanvasAndPost(surface.lockCanvas(null));
            idle();
        }
        // The stored row comes back to the floating result view.
        long end = System.currentTimeMillis() + 10000;
        while (shotResult() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
        ShotResultView shown = shotResult();
        assertNotNull(shown.getParent());
        String path = shown.result.path;
        assertTrue(path.startsWith(RecorderConstants.shotDir));
        assertNotNull(poll(() -> ((ImageDaoImpl) DataBase.getInstance().imageDao()).findByPath(path)));
        assertEquals(RecorderState.State1.SHOTWDONE, state().state);
    }

    /**
     * Notification START, resolution pick, consent, then PREPARE and the START that the countdown
     * window sends (at once, as there is no overlay permission).
     */
    private void startRecording() throws Exception {
        tap("START");
        pickResolution();
        consent(1);
        runStartedService();
        assertEquals(RecorderState.State1.PREPARE, state().state);
        runStartedService();
        // START, and RECORDING once the record timer has posted its first tick.
        RecorderState.State1 started = state().state;
        assertTrue(started == RecorderState.State1.START || started == RecorderState.State1.RECORDING);
        assertTrue(service.get().recording);
    }

    /** Taps a notification button: its PendingIntent's broadcast. */
    private void tap(String action) throws Exception {
        NotificationHelper.createActionIntent(app, ACTION + action).send();
        idle();
    }

    /** Taps the selected row of the resolution picker, which confirms it. */
    private void pickResolution() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoSizeActivity.class.getName(), intent.getComponent().getClassName());
        VideoSizeActivity activity = Robolectric.buildActivity(VideoSizeActivity.class, intent).setup().get();
        idle();
        RecyclerView list = activity.selectDialog.recyclerView;
        list.findViewHolderForAdapterPosition(activity.selectDialog.adapter.selectedPosition).itemView.performClick();
        idle();
    }

    /** The capture consent screen: the user allows it. */
    private void consent(int mode) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(mode, intent.getIntExtra("recodemode", 0));
        Activity activity = Robolectric.buildActivity(RecorderManager.MediaProjectionRequestActivity.class, intent)
                .setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, ConsentToken.data());
        idle();
    }

    /** Runs the service command that the app sent last. */
    private void runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(RecorderService.class.getName(), intent.getComponent().getClassName());
        if (service == null) {
            service = Robolectric.buildService(RecorderService.class, intent).create();
        }
        service.withIntent(intent).startCommand(0, 1);
    }

    private static ShotResultView shotResult() {
        for (FloatWidget widget : FloatManager.Holder.instance.floatViews) {
            if (widget instanceof ShotResultView) {
                return (ShotResultView) widget;
            }
        }
        return null;
    }

    private RecorderState state() {
        return RecorderManager.RecorderHolder.instance.recorderState.getValue();
    }

    /** The record timer posts the state about once a second. */
    private void awaitState(RecorderState.State1 expected) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while ((state() == null || state().state != expected) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(expected, state().state);
    }

    private static <T> T poll(Callable<T> query) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        T value = Executors.newSingleThreadExecutor().submit(query).get(10, TimeUnit.SECONDS);
        while (value == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
            value = Executors.newSingleThreadExecutor().submit(query).get(10, TimeUnit.SECONDS);
        }
        return value;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
