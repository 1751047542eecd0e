/*
 * Click handler that closes a BgView without calling its listener, so any chosen value is dropped.
 */
package app.editor.listener;

import android.view.View;

import com.bradalio.newvideo.creator.view.BgView;

public class BgCancelClickListener implements View.OnClickListener {
    public final BgView bgView;

    public BgCancelClickListener(BgView bgView) {
        this.bgView = bgView;
    }

    @Override
    public void onClick(View view) {
        bgView.dismiss();
    }
}
