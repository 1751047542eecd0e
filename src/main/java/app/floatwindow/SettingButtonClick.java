/*
 * Float menu item that opens MainActivity with the to_page_setting action, first reporting an app
 * entry when FloatManager.trackEntry shows that the app was in the background.
 */
package app.floatwindow;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.floatmenu.item.FloatItem;
import app.recorder.util.RecorderUtils;

import com.quanevex.screen.recorder.ui.activity.MainActivity;

public class SettingButtonClick extends FloatItem {
    public final FloatManager manager;
    public SettingButtonClick(final FloatManager manager, Drawable drawable) {
        super(drawable);
        this.manager = manager;
    }

    @Override
    public void onItemClick(View view) {
        if (manager.trackEntry) {
            RecorderUtils.reportEventValue("analysis","enter_app","floatBtn");
            RecorderUtils.reportEvent("a_enter_app");
        }
        Intent intent = new Intent(manager.context, MainActivity.class);
        intent.setAction("to_page_setting");
        // The start comes from the Application context held by FloatManager, not from an activity,
        // so the activity has to be started in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.context.startActivity(intent);
        // This click event is reported every time, whether or not an app entry was reported.
        RecorderUtils.reportEventValue("analysis","floatBtn","setting");
    }
}
