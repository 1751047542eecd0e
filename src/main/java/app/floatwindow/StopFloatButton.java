/*
 * Stops recording on the shared RecorderManager and reports the stop click. Unlike the record and
 * tool items, it does not hide the floating views.
 */
package app.floatwindow;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.recorder.util.RecorderUtils;
import app.floatmenu.item.FloatItem;
import com.quanevex.screen.recorder.recorder.RecorderManager;

public class StopFloatButton extends FloatItem {

    public StopFloatButton(FloatManager floatManager, Drawable itemDrawable) {
        super(itemDrawable);
    }

    @Override
    public void onItemClick(View v) {
        RecorderManager.RecorderHolder.instance.stopRecording();
        RecorderUtils.reportEventValue("analysis", "floatBtn","stop");
    }
}
