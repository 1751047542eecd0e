/*
 * Launches VideoSizeActivity with true, reports the record click, then hides every floating view
 * through FloatManager's shared instance.
 */
package app.floatwindow;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.recorder.util.RecorderUtils;
import app.floatmenu.item.FloatItem;
import com.quanevex.screen.recorder.recorder.VideoSizeActivity;

public class RecordFloatButton extends FloatItem {

    public RecordFloatButton(FloatManager floatManager, Drawable itemDrawable) {
        super(itemDrawable);
    }

    @Override
    public void onItemClick(View v) {
        VideoSizeActivity.launch(true);
        RecorderUtils.reportEventValue("analysis", "floatBtn","record");
        FloatManager.Holder.instance.hideAll();
    }
}
