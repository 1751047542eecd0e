/*
 * Handles the Yes button: marks it selected, dismisses the dialog, then calls onConfirm if a
 * callback was given.
 */
package app.ui.support;

import android.view.View;

public class YesClickListener implements View.OnClickListener {
    public final DeleteDraftDialog dialog;

    public YesClickListener(DeleteDraftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        DeleteDraftDialog.getYesButton(dialog).setSelected(true);
        dialog.dismiss();
        if (DeleteDraftDialog.getCallback(dialog) != null) {
            DeleteDraftDialog.getCallback(dialog).onConfirm();
        }
    }
}
