/*
 * Shows the quality dialog on tap. The chosen value goes to QualitySelectListener, which logs it
 * and starts the export through requestExport.
 */
package app.videoedit.listeners;

import android.view.View;

import app.ui.support.QualityDialog;

import com.bradalio.newvideo.creator.VideoMainActivity;

public class QualityPickerClickListener implements View.OnClickListener {

    public final VideoMainActivity activity;

    public QualityPickerClickListener(VideoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final QualityDialog qd = new QualityDialog(activity, new QualitySelectListener(this));
        qd.show();
    }
}
