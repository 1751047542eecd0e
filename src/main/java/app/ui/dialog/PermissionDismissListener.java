/*
 * When the permission dialog is dismissed, reports the back event and lets the owner's callback go
 * on through GuideDialogCallback.onConfirm.
 */
package app.ui.dialog;

import app.floatwindow.GuideDialogCallback;
import app.recorder.util.RecorderUtils;

import com.quanevex.screen.recorder.base.BaseDialog;

// PermissionDismissListener 监听类
public class PermissionDismissListener implements BaseDialog.DismissListener {
    public final PermissionDialog owner;

    public PermissionDismissListener(PermissionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(BaseDialog dialog) {
        // The callback is read from the owner at dismiss time, so it must be set before the dialog
        // can close.
        RecorderUtils.reportEventValue("premission_allow_event", "premission_allow_event", "back");
        ((GuideDialogCallback) owner.callback).onConfirm();
    }
}
