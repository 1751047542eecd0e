/*
 * Runnable that stores the integer centre of splitTab as ClipView's width value. The end-mode
 * click handler uses this value as its indicator target.
 */
package app.editor.listener;

import com.bradalio.newvideo.creator.view.ClipView;

public class ClipRightHandleRunnable implements Runnable {
    public final ClipView clipView;

    public ClipRightHandleRunnable(ClipView clipView) {
        this.clipView = clipView;
    }

    @Override
    public void run() {
        ClipView.setWidthPx(clipView, (clipView.splitTab.getLeft() + clipView.splitTab.getRight()) / 2);
    }
}
