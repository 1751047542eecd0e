/*
 * Reacts to the user confirming the first guide dialog: it shows the second guide dialog only the
 * first time, and in either case moves on through SecondGuideCallback to the storage and
 * microphone request.
 */
package app.floatwindow;

import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import app.ui.dialog.PermissionCallback;
import app.ui.dialog.PermissionTipDialog;

import common.util.Prefs;

public class GuideDialogCallback implements PermissionCallback {
    public final FloatPermissionHelper host;

    public GuideDialogCallback(FloatPermissionHelper host) {
        this.host = host;
    }

    // 第2次引导弹窗只显示一次
    @Override
    public void onConfirm() {
        FragmentActivity activity = host.activity;
        SecondGuideCallback secondGuideCallback = new SecondGuideCallback(this);
        if (Prefs.getInstance().getBoolean("show_second", true)) {
            // The flag is cleared before the dialog is shown, so any later confirm goes straight
            // to onDone, even if this dialog never reaches its callback.
            Prefs.getInstance().putBoolean("show_second", false);
            PermissionTipDialog dialog = new PermissionTipDialog(activity);
            dialog.setGravity(Gravity.CENTER);
            dialog.callback = secondGuideCallback;
            dialog.show();
        } else {
            secondGuideCallback.onDone();
        }
    }

}
