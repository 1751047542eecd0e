package app.videoedit.listeners;

import app.draft.ui.DraftConfirmDialog;

/**
 * Saves the project as a draft and closes the editor when the draft confirm dialog is confirmed;
 * cancel does nothing.
 */
public class ExitConfirmCallback implements DraftConfirmDialog.DialogCallback {

    public final ExitClickListener owner;

    public ExitConfirmCallback(ExitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // Leaving keeps the project as a draft: exportProject in draft mode writes it and then
        // finishes the editor.
        owner.activity.shareMode = false;
        owner.activity.exportProject(720);
    }

    @Override
    public void cancel() {
        // nothing
    }
}
