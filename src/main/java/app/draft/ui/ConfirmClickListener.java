/*
 * Handles a tap on the dialog's confirm button: it marks the button selected and dismisses the
 * dialog first, and only then calls the callback's onConfirm, if a callback is set.
 */
package app.draft.ui;

import android.view.View;

/**
 * @desc 确认点击监听
 */
public class ConfirmClickListener implements View.OnClickListener {
    public final DraftConfirmDialog dialog;

   public ConfirmClickListener(DraftConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DraftConfirmDialog.getConfirmButton(this.dialog).setSelected(true);
        this.dialog.dismiss();
        if (DraftConfirmDialog.getCallback(this.dialog) != null) {
            DraftConfirmDialog.getCallback(this.dialog).onConfirm();
        }
    }
}
