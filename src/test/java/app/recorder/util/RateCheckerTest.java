/*
 * Drives RateChecker and its rating dialog through shared preferences. Each test starts with a
 * fresh activity and prefs that allow showing in show mode 1. Stars are then clicked and the
 * message view tapped, and the test checks which activity was started and which preference values
 * were written. Other tests check the daily limit and the stored opt-out.
 */
package app.recorder.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quanevex.screen.recorder.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateCheckerTest {

    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The preference values are stored as strings, for example "1", and every assertion below
        // reads them back as strings.
        prefs = activity.getSharedPreferences("recorder_rate_prefs", Context.MODE_PRIVATE);
        // Showing is allowed (a non-zero don't-show-again value) in show mode 1.
        prefs.edit().putString("recorder_dont_show_again", "1").putString("show_mode", "1").commit();
    }

    @Test
    public void showsTheRateDialogAndFiveStarsLeadToTheStore() {
        new RateChecker(false).showRateDialogIfNeeded(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateDialog);
        assertTrue(dialog.isShowing());
        // Showing the dialog records "1" under today_show.
        assertEquals("1", prefs.getString("today_show", null));

        dialog.findViewById(R.id.r_star5).performClick();
        // A second of main looper time runs any delayed step before the message view's visibility
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView message = dialog.findViewById(R.id.r_feedback_or_rate);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.recorder_rate), message.getText().toString());

        message.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        // Choosing the store writes "0", the same value that keeps the dialog away in the last
        // test.
        assertEquals("0", prefs.getString("recorder_dont_show_again", null));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void fewerStarsOfferFeedbackByMail() {
        new RateChecker(false).showRateDialogIfNeeded(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.r_star3).performClick();
        TextView message = dialog.findViewById(R.id.r_feedback_or_rate);
        assertEquals(activity.getString(R.string.recorder_feedback), message.getText().toString());

        message.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // Three stars lead to a mail intent instead of the store, and the opt-out value stays at
        // "1".
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("1", prefs.getString("recorder_dont_show_again", null));
    }

    @Test
    public void dailyLimitStopsTheSecondShowAndRaisesTheInterval() {
        // With at most one show per day, the second call in the same test must not show a dialog.
        prefs.edit().putString("recorder_rate_max_times_per_day", "1").commit();
        new RateChecker(false).showRateDialogIfNeeded(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        // Reset clears the latest dialog record, so a null afterwards proves that no new dialog
        // was created.
        ShadowDialog.reset();

        new RateChecker(false).showRateDialogIfNeeded(activity);
        assertNull(ShadowDialog.getLatestDialog());
        // The refused show also raises show_interval to "2".
        assertEquals("2", prefs.getString("show_interval", null));
    }

    @Test
    public void storedDontShowAgainKeepsTheDialogAway() {
        prefs.edit().putString("recorder_dont_show_again", "0").commit();
        new RateChecker(false).showRateDialogIfNeeded(activity);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
