/*
 * Robolectric tests of ShareActivity, the screen shown while SaverService exports a video and
 * after it finishes. The activity starts the service with the SaverParam from its intent. It then
 * follows the service through broadcasts of the service's action, each carrying a state and a
 * step, and the tests fake those broadcasts instead of running a real export. Helpers start the
 * activity, send one broadcast, and create the output file before reporting success. Each test
 * then drives clicks, keys or threads and checks the started intents, views, dialogs and window
 * flags.
 */
package com.bradalio.newvideo.creator.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.recorder.util.RateDialog;
import app.recorder.util.RecorderUtils;
import app.video.saver.ShareThumbLoader;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.save.guard.SaverService;
import com.quanevex.screen.recorder.ui.activity.MainActivity;

import host.LegacyMediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The export target under external storage; the save-path assertion shows its folder and file
     * name relative to that root.
     */
    private final File video = new File(Environment.getExternalStorageDirectory(), "Screen Recorder/1700000000000.mp4");

    private ShareActivity start() {
        LegacyMediaStore.install();
        SaverParam param = new SaverParam();
        param.name = video.getPath();
        // The activity reads the export target from the "param" extra and passes the same
        // SaverParam on to the service it starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("param", param);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Idles the main looper so that work the activity posted during setup has run before the
        // test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void broadcast(int state, int step) {
        // Sends the broadcast the activity listens for, in place of SaverService: state picks the
        // phase and step gives the percent. Receivers run on the main looper, so idling afterwards
        // is what delivers it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SaverService.ACTION_INTENT_RECEIVER)
                .putExtra("state", state).putExtra("step", step));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves to the end: the file exists and the service reports it finished. */
    private ShareActivity saved() throws Exception {
        ShareActivity activity = start();
        // The file is written before the FINISHED broadcast, so the finished panel finds an
        // existing video to show and share.
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[64]);
        }
        broadcast(SaverService.INTENT_RECEIVER_STATE_FINISHED, 100);
        return activity;
    }

    private static boolean keepsScreenOn(ShareActivity activity) {
        // True while FLAG_KEEP_SCREEN_ON is set on the activity's window.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void startsTheSaverAndShowsItsProgressThenTheSharePanel() throws Exception {
        ShareActivity activity = start();
        // The first started service must be SaverService, and it must carry the same target path
        // the activity was given.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SaverService.class.getName(), service.getComponent().getClassName());
        assertEquals(video.getPath(), ((SaverParam) service.getParcelableExtra("param")).name);

        // A DOING broadcast at step 42 updates both progress texts and keeps the screen on while
        // saving runs.
        broadcast(SaverService.INTENT_RECEIVER_STATE_DOING, 42);
        assertEquals("42%", ((TextView) activity.findViewById(R.id.save_progree)).getText().toString());
        assertEquals("Save Video：42%", ((TextView) activity.findViewById(R.id.save_info)).getText().toString());
        assertTrue(keepsScreenOn(activity));

        video.getParentFile().mkdirs();
        new FileOutputStream(video).close();
        // FINISHED swaps the saving panel for the saved one and drops the keep-screen-on flag. It
        // also shows the path relative to external storage, with a line break before the file
        // name.
        broadcast(SaverService.INTENT_RECEIVER_STATE_FINISHED, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.saveing_info).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.saved_info).getVisibility());
        assertEquals("Saved to : Screen Recorder/\n1700000000000.mp4",
                ((TextView) activity.findViewById(R.id.save_path)).getText().toString());
        assertTrue(!keepsScreenOn(activity));
    }

    @Test
    public void aStoppedSaveClosesTheScreen() {
        ShareActivity activity = start();
        // A STOPED broadcast makes the activity finish.
        broadcast(SaverService.INTENT_RECEIVER_STATE_STOPED, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileSavingAsksBeforeLeaving() {
        ShareActivity activity = start();
        // Back is sent as a key-down followed by a key-up. While saving, the activity shows a
        // dialog and stays open instead of finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareTargetsSendTheSavedVideo() throws Exception {
        ShareActivity activity = saved();
        // The generic share button starts an ACTION_SEND intent for video/mp4, with the file as
        // EXTRA_STREAM.
        activity.findViewById(R.id.share_more).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        // With no Instagram package installed, the click only shows the app_not_installed toast.
        activity.findViewById(R.id.share_instagram).performClick();
        assertEquals(activity.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Once the package is registered with the shadow package manager, the same click starts an
        // intent aimed at that package.
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        activity.findViewById(R.id.share_instagram).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toApp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", toApp.getPackage());
        assertEquals("video/mp4", toApp.getType());
    }

    @Test
    public void aThumbnailTheScannerReportsOnItsOwnThreadLoadsOnTheMainThread() throws Exception {
        ShareActivity activity = saved();
        // A one-slot array lets the lambda hand any throwable back to the test thread, since a
        // lambda cannot assign a local variable.
        Throwable[] failure = new Throwable[1];
        Thread scanner = new Thread(() -> {
            try {
                // Calls onScanCompleted off the main thread, the way a media scanner callback
                // arrives, and the call must not throw there.
                new ShareThumbLoader(activity).onScanCompleted(video.getPath(), Uri.fromFile(video));
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        scanner.start();
        scanner.join();
        // After join, idling the main looper runs whatever the loader posted to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failure[0]);
    }

    @Test
    public void aFirstExportAfterTheAppStartsOffersTheRateDialog() throws Exception {
        // The rate configuration's show interval of 1 needs the app's start to be counted.
        ShareActivity activity = saved();
        // A single save is enough for ShareActivity to show RateDialog, and the recorded run count
        // is 1.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, RecorderUtils.getRunCount(activity));
    }

    @Test
    public void homeGoesBackToTheRecorder() throws Exception {
        ShareActivity activity = saved();
        activity.findViewById(R.id.share_home_v).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the home dialog with its yes button starts MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP and finishes this activity.
        dialog.findViewById(R.id.d_d_yes).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
