/*
 * Dialog callback for the second guide step; when it finishes, the flow moves on to the helper's
 * storage and microphone request.
 */
package app.floatwindow;

import app.ui.dialog.DialogCallback;

public class SecondGuideCallback implements DialogCallback {

    public final GuideDialogCallback owner;

    public SecondGuideCallback(GuideDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.host.requestStorageAndMic();
    }
}
