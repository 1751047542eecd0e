/*
 * Click handler that switches ClipView to mode 0. It marks tab 0, animates the indicator to the
 * position taken from trimTab, and tells the range view.
 */
package app.editor.listener;

import android.view.View;

import com.bradalio.newvideo.creator.view.ClipView;

public class ClipModeStartClickListener implements View.OnClickListener {
    public final ClipView clipView;

    public ClipModeStartClickListener(ClipView clipView) {
        this.clipView = clipView;
    }

    @Override
    public void onClick(View view) {
        // A repeat tap in mode 0 is ignored.
        if (ClipView.getMode(clipView) != 0) {
            ClipView.selectTab(clipView, 0);
            ClipView.animateIndicator(clipView, ClipView.getLeftPos(clipView) - ClipView.getHandleWidth(clipView) / 2F);
            ClipView.setMode(clipView, 0);
            ClipView.getRangeView(clipView).setClipMode(0);
            // Unlike the other modes, the range is restored from the view's stored start and end
            // fractions rather than from fixed values.
            clipView.onRangeChanging(ClipView.getStartFraction(clipView), ClipView.getEndFraction(clipView));
        }
    }
}
