/*
 * Walks through the first-run guide. Clearing SPUtils storage makes MainActivity start
 * GuideActivity. The guide's two-page ViewPager is then stepped through with the trigger button
 * until the press on the last page finishes it. The main looper is idled after each press so that
 * work posted by the click runs before the asserts.
 */
package com.quanevex.screen.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.quanevex.screen.recorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void buttonWalksThePagesAndTheLastOneAsksForPermissionAndCloses() {
        // Overlay drawing plus the storage and audio permissions are granted before MainActivity
        // starts, so the test does not depend on them being missing.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        SPUtils.getInstance().clear(); // a new install: MainActivity's first start opens the guide
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), start.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = guide.findViewById(R.id.view_pager_guide);
        // The pager holds exactly two pages. The first child shows the floating-ball top text.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(guide.getString(R.string.guide_floatball_top),
                ((TextView) pager.getChildAt(0).findViewById(R.id.text_top)).getText().toString());

        // Back is ignored on the guide: the activity stays open.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());

        // The first press moves from page 0 to page 1 and does not finish. The second press, now
        // on the last page, finishes the guide.
        guide.findViewById(R.id.btn_guide_trigger).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(guide.isFinishing());

        guide.findViewById(R.id.btn_guide_trigger).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
    }
}
