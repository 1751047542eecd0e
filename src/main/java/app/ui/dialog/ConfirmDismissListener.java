/*
 * When the bottom menu dialog is dismissed, tells the owner's callback that cancel was clicked.
 * The callback must be a ToolActionHandler for the cast to hold, and nothing happens when it is
 * null.
 */
package app.ui.dialog;

import app.recorder.tool.ToolActionHandler;

import com.quanevex.screen.recorder.base.BaseDialog;

// 确认关闭监听器
public class ConfirmDismissListener implements BaseDialog.DismissListener {
    public final BottomMenuDialog owner;

    public ConfirmDismissListener(BottomMenuDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(BaseDialog dialog) {
        BottomMenuCallback callback = owner.callback;
        if (callback != null) {
            ((ToolActionHandler) callback).onCancelClicked();
        }
    }
}
