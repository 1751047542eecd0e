/*
 * Seek bar listener for VolumeView. Dragging relabels and moves the value label, touching pauses
 * the view, and letting go writes the volume to the view's media and to the player's current
 * media.
 */
package app.editor.listener;

import android.widget.SeekBar;
import android.widget.TextView;

import com.bradalio.newvideo.creator.play.VideoMedia;
import com.bradalio.newvideo.creator.view.VolumeView;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VolumeView volumeView;
    public final TextView label;

    public VolumeSeekListener(VolumeView volumeView, TextView label) {
        this.volumeView = volumeView;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        label.setText(String.valueOf(progress));
        float startPosition = seekBar.getLeft() + seekBar.getPaddingLeft();
        float availableLength = seekBar.getWidth() - seekBar.getPaddingStart() - seekBar.getPaddingEnd();
        // Same thumb placement as the clip duration label: the padded left edge plus the progress
        // share of the track, minus half the label width.
        float newPos = startPosition + (seekBar.getProgress() / 100F * availableLength) - (label.getWidth() / 2F);
        label.setX(newPos);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback is paused at the start of each drag and is not resumed by this listener.
        volumeView.pause();
    }

    /**
     * Progress 80 of max 100 gives 0.8. The first cast requires the view's media to be a
     * VideoMedia; the player's current media is type-checked before its cast.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ((VideoMedia) VolumeView.getMedia(volumeView)).setVolume((float) seekBar.getProgress() / (float) seekBar.getMax());
        // The player's current media also gets the level, because it may be a different object
        // from the view's media.
        if (VolumeView.getPlayer(volumeView).getCurrentMedia() instanceof VideoMedia) {
            ((VideoMedia) VolumeView.getPlayer(volumeView).getCurrentMedia()).setVolume((float) seekBar.getProgress() / (float) seekBar.getMax());
        }
    }
}
