/*
 * Handles the No button: marks it selected and dismisses the dialog without calling the confirm
 * callback.
 */
package app.ui.support;

import android.view.View;

public class NoClickListener implements View.OnClickListener {
    public final DeleteDraftDialog dialog;

    public NoClickListener(DeleteDraftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        DeleteDraftDialog.getNoButton(dialog).setSelected(true);
        dialog.dismiss();
    }
}
