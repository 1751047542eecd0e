/*
 * Runnable that shows the seek bar's raw progress in the label and centres the label over the
 * thumb. This is the same placement the volume seek listener applies while dragging.
 */
package app.editor.listener;

import android.widget.SeekBar;
import android.widget.TextView;

import com.bradalio.newvideo.creator.view.VolumeView;

public class VolumeLabelRunnable implements Runnable {
    public final TextView label;
    public final SeekBar seekBar;

    public VolumeLabelRunnable(VolumeView volumeView, TextView label, SeekBar seekBar) {
        this.label = label;
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        label.setText(String.valueOf(seekBar.getProgress()));
        float startPosition = seekBar.getLeft() + seekBar.getPaddingLeft();
        float availableLength = seekBar.getWidth() - seekBar.getPaddingStart() - seekBar.getPaddingEnd();
        // Dividing by 100 assumes a max of 100. The label must already be measured for the
        // centring to hold.
        float newPos = startPosition + (seekBar.getProgress() / 100F * availableLength) - (label.getWidth() / 2F);
        label.setX(newPos);
    }
}
