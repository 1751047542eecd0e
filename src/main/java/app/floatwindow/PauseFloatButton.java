/*
 * Pauses or resumes recording on the shared RecorderManager, using the clicked view's selected
 * state as the paused flag. A click on a selected view clears it and resumes. Otherwise, the click
 * sets it and pauses. Each branch reports its own event.
 */
package app.floatwindow;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.recorder.util.RecorderUtils;
import app.floatmenu.item.FloatItem;
import com.quanevex.screen.recorder.recorder.RecorderManager;

public class PauseFloatButton extends FloatItem {

    public PauseFloatButton(FloatManager floatManager, Drawable itemDrawable) {
        super(itemDrawable);
    }

    @Override
    public void onItemClick(View v) {
        RecorderManager recManager = RecorderManager.RecorderHolder.instance;
        if (v.isSelected()) {
            v.setSelected(false);
            recManager.resumeRecording();
            RecorderUtils.reportEventValue("analysis", "floatBtn","resume");
        } else {
            v.setSelected(true);
            recManager.pauseRecording();
            RecorderUtils.reportEventValue("analysis", "floatBtn","pause");
        }
    }
}
