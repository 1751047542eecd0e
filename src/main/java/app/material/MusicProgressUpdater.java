/*
 * Polls the fragment's media player and sets the playing row's seek bar to the elapsed percentage,
 * then schedules the fragment's progress runnable again 100 ms later.
 */
package app.material;

import com.bradalio.newvideo.creator.material.MusicFragment;

public class MusicProgressUpdater implements Runnable {

    public final MusicFragment fragment;

    public MusicProgressUpdater(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (MusicFragment.getMediaPlayer(fragment) != null) {
            int pos = MusicFragment.getMediaPlayer(fragment).getCurrentPosition();
            int dur = MusicFragment.getMediaPlayer(fragment).getDuration();
            if (MusicFragment.getPlayingHolder(fragment) != null) {
                // E.g. 30000 ms of 120000 ms gives 25.
                MusicFragment.getPlayingHolder(fragment).seekBar.setProgress((int) (((float) pos / dur) * 100));
            }
        }
        // This rescheduling happens even when there is no player or no playing row.
        MusicFragment.getHandler(fragment).postDelayed(MusicFragment.getProgressRunnable(fragment), 100);
    }
}
