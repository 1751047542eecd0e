/*
 * Takes the trim handles' start and end ratios, stores them on the music view, seeks its player to
 * the new start and shows the length that is kept.
 */
package app.music;

import android.widget.TextView;

import app.media.player.MusicPlayer;

import base.util.AppUtils;

import com.bradalio.newvideo.creator.music.MusicView;
import com.bradalio.newvideo.creator.view.MusicClipView;

public class MusicClipChangeListener implements MusicClipView.ClipListener {
    public final TextView label;
    public final MusicView musicView;

    public MusicClipChangeListener(MusicView musicView, TextView textView) {
        this.musicView = musicView;
        this.label = textView;
    }

    @Override
    public void onClipChanged(float start, float end) {
        MusicView.setStartRatio(this.musicView, start);
        MusicView.setEndRatio(this.musicView, end);
        if (MusicView.getPlayer(this.musicView) != null) {
            MusicPlayer player = MusicView.getPlayer(this.musicView);
            float playDuration = MusicView.getPlayDuration(this.musicView);
            // The ratios are fractions of the play duration, e.g. a start of 0.25 of 40000 ms
            // seeks to 10000 ms.
            player.onProgress((long) (MusicView.getStartRatio(this.musicView) * playDuration));
        }
        if (this.label != null) {
            float playDuration2 = MusicView.getPlayDuration(this.musicView);
            // Shows the kept span, e.g. (0.75 - 0.25) × 40000 = 20000 ms, formatted by AppUtils.
            this.label.setText(AppUtils.formatDuration((long) ((MusicView.getEndRatio(this.musicView) - MusicView.getStartRatio(this.musicView)) * playDuration2)));
        }
    }
}
