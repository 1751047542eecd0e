/*
 * Click handler that switches ClipView to mode 1. It marks tab 1, animates the indicator to the
 * position taken from cutTab, and tells the range view.
 */
package app.editor.listener;

import android.view.View;

import com.bradalio.newvideo.creator.view.ClipView;

public class ClipModeCenterClickListener implements View.OnClickListener {
    public final ClipView clipView;

    public ClipModeCenterClickListener(ClipView clipView) {
        this.clipView = clipView;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens when the view is already in mode 1, so a repeat tap does not reset the
        // range.
        if (ClipView.getMode(clipView) != 1) {
            ClipView.selectTab(clipView, 1);
            ClipView.animateIndicator(clipView, ClipView.getTopPos(clipView) - ClipView.getHandleWidth(clipView) / 2F);
            ClipView.setMode(clipView, 1);
            ClipView.getRangeView(clipView).setClipMode(1);
            // Mode 1 always starts from the fixed range 0.25 to 0.75.
            clipView.onRangeChanged(0.25f, 0.75f);
        }
    }
}
