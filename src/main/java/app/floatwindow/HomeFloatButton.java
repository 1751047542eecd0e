/*
 * Float-menu item that opens MainActivity with the to_page_home action. When the owner's
 * trackEntry flag is set, it first reports an app-entry event. The home click is reported after
 * the start request in every case.
 */
package app.floatwindow;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.recorder.util.RecorderUtils;
import app.floatmenu.item.FloatItem;
import com.quanevex.screen.recorder.ui.activity.MainActivity;

public class HomeFloatButton extends FloatItem {

    public final FloatManager owner;

    public HomeFloatButton(FloatManager floatManager, Drawable itemDrawable) {
        super(itemDrawable);
        this.owner=floatManager;
    }

    @Override
    public void onItemClick(View v) {
        if (this.owner.trackEntry) {
            RecorderUtils.reportEventValue("analysis", "enter_app","floatBtn");
            RecorderUtils.reportEvent("a_enter_app");
        }
        Intent intent = new Intent(this.owner.context, MainActivity.class);
        intent.setAction("to_page_home");
        // Starting an activity from a context that is not an Activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.owner.context.startActivity(intent);
        RecorderUtils.reportEventValue("analysis", "floatBtn","home");
    }
}
