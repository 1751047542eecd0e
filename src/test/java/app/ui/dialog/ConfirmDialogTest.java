/*
 * Checks that ConfirmDialog passes the item it was shown with to onConfirm and then closes. The
 * dialog is built with a fluent chain of title, message and callback, shown with showWithItem, and
 * confirmed through its extraView.
 */
package app.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.video.db.VideoItem;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void confirmingHandsTheShownItemToTheCallbackAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoItem item = new VideoItem();
        // A one-element array lets the anonymous callback record the item, since a local variable
        // would have to be final and could not be reassigned.
        VideoItem[] confirmed = new VideoItem[1];
        ConfirmDialog confirmDialog = new ConfirmDialog(activity)
                .setTitle(R.string.rename_video_title)
                .setMessage("Delete 1 video?")
                .setCallback(new ConfirmCallback() {
                    @Override
                    public void onConfirm(BaseDialog dialog, VideoItem video) {
                        confirmed[0] = video;
                    }

                    @Override
                    public void onCancel(BaseDialog dialog, VideoItem video) {
                    }
                });

        BaseDialog dialog = confirmDialog.showWithItem(item);
        // Idling runs any show step that was posted to the main looper before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        confirmDialog.extraView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same instance that was passed to showWithItem must come back, not a copy.
        assertSame(item, confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
