/*
 * Runnable that does the same tab update and label placement as the duration seek listener,
 * reading the bar's current progress, so the label is right before any drag.
 */
package app.editor.listener;

import android.widget.SeekBar;
import android.widget.TextView;

import com.bradalio.newvideo.creator.view.ClipView;

public class ClipLabelRunnable implements Runnable {
    public final ClipView clipView;
    public final SeekBar seekBar;
    public final TextView label;

    public ClipLabelRunnable(ClipView clipView, SeekBar seekBar, TextView label) {
        this.clipView = clipView;
        this.seekBar = seekBar;
        this.label = label;
    }

    @Override
    public void run() {

        ClipView.setPendingTab(clipView, (int) (seekBar.getProgress() / 100F * 10));
        label.setText(ClipView.getPendingTab(clipView) + "s");
        float startPosition = seekBar.getLeft() + seekBar.getPaddingLeft();
        float availableLength = seekBar.getWidth() - seekBar.getPaddingStart() - seekBar.getPaddingEnd();
        // Centring uses label.getWidth(), which is 0 until the label has been laid out. The result
        // is only centred when this runs after layout.
        float newPos = startPosition + (seekBar.getProgress() / 100F * availableLength) - (label.getWidth() / 2F);
        label.setX(newPos);
    }
}
