/*
 * Runnable that records the integer centre of trimTab as ClipView's left position and moves the
 * indicator there. The start-mode click handler animates to this same position.
 */
package app.editor.listener;

import com.bradalio.newvideo.creator.view.ClipView;

public class ClipLeftHandleRunnable implements Runnable {
    public final ClipView clipView;

    public ClipLeftHandleRunnable(ClipView clipView) {
        this.clipView = clipView;
    }

    @Override
    public void run() {
        // Integer centre: left 100 and right 201 give 150. The indicator's x is that value minus
        // half the handle width.
        ClipView.setLeftPos(clipView, (clipView.trimTab.getLeft() + clipView.trimTab.getRight()) / 2);
        if (ClipView.getIndicator(clipView) != null) {
            ClipView.getIndicator(clipView).setX(ClipView.getLeftPos(clipView) - ClipView.getHandleWidth(clipView) / 2F);
        }
    }
}
