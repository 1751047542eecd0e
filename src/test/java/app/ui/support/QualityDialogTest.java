/*
 * Checks that tapping the second quality option of QualityDialog passes 480 to the callback and
 * closes the dialog.
 */
package app.ui.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.bradalio.newvideo.creator.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QualityDialogTest {

    @Test
    public void pickedQualityReachesTheCallbackAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> picked = new ArrayList<>();
        // picked::add serves as the callback, so each reported quality is appended and the list
        // shows both the value and how many calls were made.
        QualityDialog dialog = new QualityDialog(activity, picked::add);
        dialog.show();

        dialog.findViewById(R.id.quality_two).performClick();

        assertEquals(List.of(480), picked);
        assertFalse(dialog.isShowing());
    }
}
