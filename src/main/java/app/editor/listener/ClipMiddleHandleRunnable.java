/*
 * Runnable that stores the integer centre of cutTab as ClipView's top position. The center-mode
 * click handler animates the indicator to this value.
 */
package app.editor.listener;

import com.bradalio.newvideo.creator.view.ClipView;

public class ClipMiddleHandleRunnable implements Runnable {
    public final ClipView clipView;

    public ClipMiddleHandleRunnable(ClipView clipView) {
        this.clipView = clipView;
    }

    @Override
    public void run() {
        ClipView.setTopPos(clipView, (clipView.cutTab.getLeft() + clipView.cutTab.getRight()) / 2);
    }
}
