/*
 * Covers MainActivity's entry paths: the launcher path through LaunchActivity and the splash, the
 * actions that select a page, and the consent dialog under the zh qualifier. startFromLauncher
 * returns only what MainActivity itself starts. Calling it twice after clearing SPUtils therefore
 * shows the guide opening on the first start and nothing on the second.
 */
package com.quanevex.screen.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.quanevex.screen.recorder.LaunchActivity;
import com.quanevex.screen.recorder.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import photo.photoeditor.snappycamera.sparkle.ad.splashad.CoinSplashActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Tabs use custom views, so their labels are read from the tab_text view inside each one
     * rather than from the tab itself.
     */
    private static String tabText(TabLayout tabs, int i) {
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).getText().toString();
    }

    @Test
    public void launchLeadsToMainWithFourTabsUnderTheSplashAndTheGuideOnlyOnTheFirstStart() {
        SPUtils.getInstance().clear(); // a new install
        // The first start after the clear opens GuideActivity. The second start from the same
        // stored state starts nothing.
        assertEquals(GuideActivity.class.getName(), startFromLauncher().getComponent().getClassName());
        assertNull(startFromLauncher());
    }

    /** Returns what MainActivity itself starts. */
    private static Intent startFromLauncher() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(((TextView) launch.findViewById(R.id.link_policy)).getText().toString().contains("Terms"));
        // Timing is checked on both sides. After 2900 ms nothing has started yet. After another
        // 200 ms the splash has started, then MainActivity, and the launch screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(launch).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent splash = shadowOf(launch).getNextStartedActivity();
        assertEquals(CoinSplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash is flagged isFromLaunch, and MainActivity is queued right after it.
        assertTrue(splash.getBooleanExtra("isFromLaunch", false));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        // MainActivity is built from the intent the launcher sent. It must show four labelled tabs
        // with the pager on page 0.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Videos", tabText(tabs, 0));
        assertEquals("Screenshots", tabText(tabs, 1));
        assertEquals("Edit", tabText(tabs, 2));
        assertEquals("Settings", tabText(tabs, 3));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void pageActionsSelectTheirTabs() {
        // The action names a page: to_page_edit selects index 2 when the activity is created.
        // Through onNewIntent, to_page_setting selects 3 and to_page_home selects 0 on the already
        // open activity.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction("to_page_edit");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, edit).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());

        main.onNewIntent(new Intent("to_page_setting"));
        assertEquals(3, pager.getCurrentItem());
        main.onNewIntent(new Intent("to_page_home"));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    @Config(qualifiers = "zh")
    public void firstRunAsksForConsentRejectingClosesMainAgreeingKeepsItOpen() {
        // Under the zh qualifier the first start opens PrivacyDialogActivity. Cancel finishes this
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent consent = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyDialogActivity.class.getName(), consent.getComponent().getClassName());

        PrivacyDialogActivity dialog = Robolectric.buildActivity(PrivacyDialogActivity.class, consent).setup().get();
        dialog.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        // A second MainActivity again gets the dialog, since cancel stored nothing. Agreeing
        // leaves it open.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        consent = shadowOf(again).getNextStartedActivity();
        dialog = Robolectric.buildActivity(PrivacyDialogActivity.class, consent).setup().get();
        dialog.findViewById(R.id.agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isFinishing());
    }
}
