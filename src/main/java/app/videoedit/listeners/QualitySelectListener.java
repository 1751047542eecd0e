package app.videoedit.listeners;

import app.ui.support.QualityDialog;

import com.umeng.analytics.MobclickAgent;
import com.bradalio.newvideo.creator.VideoMainActivity;

public class QualitySelectListener implements QualityDialog.QualityCallback {

    public final QualityPickerClickListener owner;

    public QualitySelectListener(QualityPickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onQualitySelected(int quality) {
        // Logs the chosen quality as, for example, "720P_click", then passes the same value to
        // requestExport.
        MobclickAgent.onEvent(owner.activity, "image_quality", quality + "P_click");
        VideoMainActivity.requestExport(owner.activity, quality);
    }
}
