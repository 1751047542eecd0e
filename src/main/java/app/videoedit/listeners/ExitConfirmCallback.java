package app.videoedit.listeners;

import app.draft.ui.DraftConfirmDialog;

/**
 * Finishes the editor when the draft confirm dialog is confirmed; cancel does nothing.
 */
public class ExitConfirmCallback implements DraftConfirmDialog.DialogCallback {

    public final ExitClickListener owner;

    public ExitConfirmCallback(ExitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.activity.finish();
    }

    @Override
    public void cancel() {
        // nothing
    }
}
