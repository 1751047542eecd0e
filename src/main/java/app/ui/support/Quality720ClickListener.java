/*
 * QualityDialog wires this to its first option. The callback reads the value back from the shared
 * selectedQuality field after dismiss is requested; without a callback, the choice is only stored
 * on the dialog.
 */
package app.ui.support;

import android.view.View;

/**
 * Sets 720, dismisses, then notifies the callback.
 */
public class Quality720ClickListener implements View.OnClickListener {
    public final QualityDialog dialog;

    public Quality720ClickListener(QualityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.selectedQuality = 720;
        dialog.dismiss();
        if (QualityDialog.getCallback(dialog) != null) {
            QualityDialog.getCallback(dialog).onQualitySelected(dialog.selectedQuality);
        }
    }
}
