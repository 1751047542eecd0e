/*
 * Runnable that places a MusicClipView's two handles from its start and end ratios once the view
 * has a width. It then redraws the view and reports the resulting fractions to the clip listener.
 */
package app.editor.listener;

import app.music.MusicClipChangeListener;
import com.bradalio.newvideo.creator.view.MusicClipView;

public class MusicClipLayoutRunnable implements Runnable {
    public final MusicClipView musicClipView;

    public MusicClipLayoutRunnable(MusicClipView musicClipView) {
        this.musicClipView = musicClipView;
    }

    @Override
    public void run() {
        // While the view has no width, its update task is re-posted after 50 ms until layout has
        // happened.
        if (musicClipView.getWidth() > 0) {
            // The handle width is the view height times the aspect ratio.
            MusicClipView.setClipWidth(musicClipView, (int) (musicClipView.getHeight() * MusicClipView.getAspectRatio(musicClipView)));
            // Each handle takes clipWidth, so the travel is the width minus two clip widths. With
            // width 500 and clipWidth 50, a startRatio of 0.25 puts left at 100.
            MusicClipView.setLeftPos(musicClipView, (int) ((musicClipView.getWidth() - MusicClipView.getClipWidth(musicClipView) * 2) * musicClipView.startRatio));
            // The right handle is shifted by one clip width: an endRatio of 0.75 gives 300 + 50 =
            // 350.
            MusicClipView.setRightPos(musicClipView, (int) ((musicClipView.getWidth() - MusicClipView.getClipWidth(musicClipView) * 2) * musicClipView.endRatio + MusicClipView.getClipWidth(musicClipView)));
            musicClipView.invalidate();

            // The reported fractions undo that mapping: 100 / 400 = 0.25 and (350 − 50) / 400 =
            // 0.75.
            int availW = musicClipView.getWidth() - MusicClipView.getClipWidth(musicClipView) * 2;
            if (MusicClipView.getClipListener(musicClipView) != null) {
                ((MusicClipChangeListener) MusicClipView.getClipListener(musicClipView)).onClipChanged(
                        MusicClipView.getLeftPos(musicClipView) / (float) availW,
                        (MusicClipView.getRightPos(musicClipView) - MusicClipView.getClipWidth(musicClipView)) / (float) availW);
            }
        } else {
            musicClipView.postDelayed(MusicClipView.getUpdateTask(musicClipView), 50L);
        }
    }
}
