/*
 * Click handler that switches ClipView to mode 2. It marks tab 2, animates the indicator to the
 * position taken from splitTab, and tells the range view.
 */
package app.editor.listener;

import android.view.View;

import com.bradalio.newvideo.creator.view.ClipView;

public class ClipModeEndClickListener implements View.OnClickListener {
    public final ClipView clipView;

    public ClipModeEndClickListener(ClipView clipView) {
        this.clipView = clipView;
    }

    @Override
    public void onClick(View view) {
        // A repeat tap in mode 2 is ignored.
        if (ClipView.getMode(clipView) != 2) {
            ClipView.selectTab(clipView, 2);
            ClipView.animateIndicator(clipView, ClipView.getWidthPx(clipView) - ClipView.getHandleWidth(clipView) / 2F);
            ClipView.setMode(clipView, 2);
            ClipView.getRangeView(clipView).setClipMode(2);
            // Mode 2 starts from a single progress of 0.5, not from a range.
            clipView.onProgressChanged(0.5f);
        }
    }
}
