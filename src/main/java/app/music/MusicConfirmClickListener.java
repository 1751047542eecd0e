/*
 * Confirms a music edit. It refuses trims shorter than one second, closes the view, writes volume,
 * trim start, trim end and the new end position into the shown item's music, and then notifies the
 * view's listener.
 */
package app.music;

import android.view.View;
import android.widget.Toast;

import com.bradalio.newvideo.creator.music.MusicView;

public class MusicConfirmClickListener implements View.OnClickListener {
    public final MusicView musicView;

    public MusicConfirmClickListener(MusicView musicView) {
        this.musicView = musicView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        float duration = MusicView.getPlayDuration(this.musicView);
        // This is the kept length in ms, e.g. 0.02 of 40000 ms is 800 ms, which is under 1000, so
        // only the toast shows and nothing changes.
        if (duration * (MusicView.getEndRatio(this.musicView) - MusicView.getStartRatio(this.musicView)) < 1000.0f) {
            Toast.makeText(this.musicView.getContext(), "music duration is at lease 1s", Toast.LENGTH_SHORT).show();
            return;
        }
        this.musicView.release();
        // If any of these is missing, the view still closes but nothing is written back.
        if (MusicView.getShowInfo(this.musicView) != null && MusicView.getShowInfo(this.musicView).music != null && MusicView.getListenerOf(this.musicView) != null) {
            MusicView.getShowInfo(this.musicView).music.setVolume(MusicView.getCurrentRatio(this.musicView));
            // Start and trim end are ratios of the music's own duration, not of the play duration
            // used in the length check above.
            MusicView.getShowInfo(this.musicView).music.setStartTime((long) (MusicView.getStartRatio(this.musicView) * MusicView.getShowInfo(this.musicView).music.getDuration()));
            MusicView.getShowInfo(this.musicView).music.setTrimEnd((long) (MusicView.getEndRatio(this.musicView) * MusicView.getShowInfo(this.musicView).music.getDuration()));
            MusicView.getShowInfo(this.musicView).setPosition(MusicView.getShowInfo(this.musicView).startTime + MusicView.getShowInfo(this.musicView).music.getTrimmedLength());
            MusicView.getListenerOf(this.musicView).onDelete();
        }
    }
}
