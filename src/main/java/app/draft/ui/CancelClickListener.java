/*
 * Handles a tap on the confirmation dialog's cancel button: it marks the button selected, calls
 * the dialog's callback cancel method if one is set, then dismisses the dialog.
 */
package app.draft.ui;

import android.view.View;

/**
 * @desc 取消点击监听
 */
public class CancelClickListener implements View.OnClickListener {
    public final DraftConfirmDialog dialog;

    public CancelClickListener(DraftConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DraftConfirmDialog.getCancelButton(this.dialog).setSelected(true);
        if (DraftConfirmDialog.getCallback(this.dialog) != null) {
            DraftConfirmDialog.getCallback(this.dialog).cancel();
        }
        this.dialog.dismiss();
    }
}
