/*
 * Links the volume seek bar to the music view. While dragging, only the percentage label follows
 * the bar; when the touch ends, the volume ratio is stored on the view and applied to the player.
 */
package app.music;

import android.widget.SeekBar;
import android.widget.TextView;

import com.bradalio.newvideo.creator.music.MusicView;

public class MusicVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView label;
    public final MusicView musicView;

    public MusicVolumeSeekListener(MusicView musicView, TextView textView) {
        this.musicView = musicView;
        this.label = textView;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.label != null) {
            this.label.setText(progress + "%");
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The cast comes before the division, since int division would give 0 for anything below
        // max; e.g. 40 of 100 gives 0.4.
        float progress = (float) seekBar.getProgress() / seekBar.getMax();
        MusicView.setCurrentRatio(this.musicView, progress);
        if (MusicView.getPlayer(this.musicView) != null) {
            MusicView.getPlayer(this.musicView).setVolumeAll(progress);
        }
        if (this.label != null) {
            this.label.setText(seekBar.getProgress() + "%");
        }
    }
}
