/*
 * Checks the overlay permission flow: with overlays denied and "show_second" set,
 * FloatPermissionHelper.request shows a first guide dialog, and closing it shows a second guide
 * that contains the promote_open view.
 */
package app.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.floatwindow.FloatPermissionHelper;

import com.quanevex.screen.recorder.R;

import common.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {

    @Test
    public void closingTheFirstOverlayGuideShowsTheSecondGuide() {
        // Denying overlays is what makes request show a guide instead of going ahead.
        ShadowSettings.setCanDrawOverlays(false);
        Prefs.getInstance().putBoolean("show_second", true);
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // A null second argument is passed; the test only follows the dialogs.
            FloatPermissionHelper.request(activity, null);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog first = ShadowDialog.getLatestDialog();
            assertTrue(first.isShowing());

            first.findViewById(R.id.id_close_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(first.isShowing());
            // The latest dialog now differs from the first one, so the second guide was created
            // after the close click.
            Dialog second = ShadowDialog.getLatestDialog();
            assertTrue(second.isShowing());
            assertNotNull(second.findViewById(R.id.promote_open));
        } finally {
            // The flag is put back to true whatever happens in the try block, so later tests using
            // the shared Prefs instance start from the same value.
            Prefs.getInstance().putBoolean("show_second", true);
        }
    }
}
