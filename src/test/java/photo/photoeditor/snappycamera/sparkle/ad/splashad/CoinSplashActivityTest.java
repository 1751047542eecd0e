/*
 * Drives CoinSplashActivity on Robolectric's paused main looper, where idling runs the posted
 * callbacks of the stubbed ad sources. The Tencent SplashAD stub and the Pangle loader stub both
 * check ConnectivityManager's active network, so switching it off decides which source fails. Each
 * test starts the activity with the intent LaunchActivity hands over, then advances time and
 * checks the ad shown, the skip view and whether the activity finishes.
 */
package photo.photoeditor.snappycamera.sparkle.ad.splashad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.splash.TsView;
import com.quanevex.screen.recorder.LaunchActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import photo.photoeditor.snappycamera.sparkle.R$id;

@RunWith(RobolectricTestRunner.class)
public class CoinSplashActivityTest {

    /** The splash that LaunchActivity's hand-over starts over MainActivity. */
    private static Intent fromLauncher() {
        // Runs LaunchActivity and lets 3 s of main-looper time pass before reading its next
        // started activity, so a delayed hand-over is included; the tests expect fromLaunch to be
        // set from this intent.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(launch).getNextStartedActivity();
    }

    @Test
    public void showsFirstQueuedAdWithSkipViewThenFinishes() {
        ActivityController<CoinSplashActivity> controller = Robolectric.buildActivity(CoinSplashActivity.class, fromLauncher());
        CoinSplashActivity activity = controller.get();
        // Changed between get() and setup(), so the new priority is in place before setup() runs
        // onCreate.
        activity.fallbackAd.priority = 0; // the Tencent source first
        controller.setup();
        // Runs the SplashAD stub's posted work: it puts its placeholder view in the container,
        // calls onADPresent and starts the count.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.fromLaunch);
        assertSame(activity.fallbackAd, activity.currentAd);
        assertEquals(1, ((ViewGroup) activity.findViewById(R$id.ly_ad_container)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R$id.skip_view).getVisibility());
        assertFalse(activity.isFinishing());

        // the ad's 5 s count ends it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSourceGivesWayToTheNextOne() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        ActivityController<CoinSplashActivity> controller = Robolectric.buildActivity(CoinSplashActivity.class, fromLauncher());
        CoinSplashActivity activity = controller.get();
        activity.fallbackAd.priority = 0; // the Tencent source first
        // The network is off only while setup() runs, so the SplashAD stub, which checks it at
        // once in fetchAndShowIn, posts onNoAD; it is back on before idling, so the Pangle loader
        // stub, which checks when asked, answers with an ad.
        shadowOf(cm).setActiveNetworkInfo(null);
        controller.setup();
        shadowOf(cm).setActiveNetworkInfo(network);
        shadowOf(Looper.getMainLooper()).idle();

        // no ad: the Tencent source waits out its time, then the next source shows
        assertSame(activity.fallbackAd, activity.currentAd);
        assertEquals(0, ((ViewGroup) activity.findViewById(R$id.ly_ad_container)).getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertSame(activity.splashAd, activity.currentAd);
        // TsView is the Pangle stub's placeholder view, so the second source now fills the
        // container.
        assertTrue(((ViewGroup) activity.findViewById(R$id.ly_ad_container)).getChildAt(0) instanceof TsView);

        assertEquals(View.VISIBLE, activity.findViewById(R$id.skip_view).getVisibility());
        assertFalse(activity.isFinishing());

        // the skip countdown (4 s) ends it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishesWhenNoSourceIsLeft() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network both stubbed sources report failure, and the activity is expected to
        // finish within 4 s.
        shadowOf(cm).setActiveNetworkInfo(null);
        CoinSplashActivity activity = Robolectric.buildActivity(CoinSplashActivity.class, fromLauncher()).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyIsSwallowed() {
        CoinSplashActivity activity = Robolectric.buildActivity(CoinSplashActivity.class, fromLauncher()).setup().get();

        // Both halves of a back press are sent; the activity staying unfinished shows neither
        // reaches the default back handling.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
    }
}
