/*
 * Reports the tool click, launches RecorderToolActivity, then hides all floating views through
 * FloatManager's shared instance. Its behaviour matches ToolFloatButton.
 */
package app.floatwindow;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.recorder.util.RecorderUtils;
import app.floatmenu.item.FloatItem;
import com.quanevex.screen.recorder.uper.RecorderToolActivity;

public class ToolBoxFloatButton extends FloatItem {

    public ToolBoxFloatButton(FloatManager floatManager, Drawable itemDrawable) {
        super(itemDrawable);
    }

    @Override
    public void onItemClick(View v) {
        RecorderUtils.reportEventValue("analysis", "floatBtn","tool");
        RecorderToolActivity.launch();
        FloatManager.Holder.instance.hideAll();
    }
}
