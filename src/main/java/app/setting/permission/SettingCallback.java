/*
 * Forwards option-dialog events to static SettingFragment helpers. onEvent passes on the event
 * type, click type and reason, but drops index. onPageChanged resets the selection for the new
 * position, passing true.
 */
package app.setting.permission;

import app.ui.dialog.PlayerStateListener;
import com.quanevex.screen.recorder.ui.fragment.SettingFragment;

public class SettingCallback implements PlayerStateListener {

    public final SettingFragment fn;

    public SettingCallback(SettingFragment viewGroup) {
        this.fn = viewGroup;
    }

    @Override
    public void onEvent(int eventType, int clickType, int index, String reason) {
        SettingFragment.onOptionSelected(fn, eventType, clickType, reason);
    }

    @Override
    public void onPageChanged(int pos) {
        SettingFragment.resetOptionSelection(fn, pos, true);
    }
}
