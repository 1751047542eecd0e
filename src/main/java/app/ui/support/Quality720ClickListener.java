package app.ui.support;

import android.view.View;

import app.videoedit.listeners.QualitySelectListener;

/**
 * Sets 720, dismisses, then notifies the callback. The callback must implement
 * QualitySelectListener or the cast fails.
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
            ((QualitySelectListener) QualityDialog.getCallback(dialog)).onQualitySelected(dialog.selectedQuality);
        }
    }
}
