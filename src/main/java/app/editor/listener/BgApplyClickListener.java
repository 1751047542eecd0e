/*
 * Click handler for a BgView's apply control: it passes the selected value to the view's listener,
 * then closes the view.
 */
package app.editor.listener;

import android.view.View;

import com.bradalio.newvideo.creator.view.BgView;

public class BgApplyClickListener implements View.OnClickListener {
    public final BgView bgView;

    public BgApplyClickListener(BgView bgView) {
        this.bgView = bgView;
    }

    @Override
    public void onClick(View view) {
        // A selected value of -1.0 means nothing was chosen, so nothing is sent. A missing
        // listener also sends nothing. The view is dismissed in every case.
        if (BgView.getListener(bgView) != null && BgView.getSelectedValue(bgView) != -1.0F) {
            BgView.getListener(bgView).onBgSelected(BgView.getSelectedValue(bgView));
        }
        bgView.dismiss();
    }
}
