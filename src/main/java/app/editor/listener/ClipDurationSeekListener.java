/*
 * Seek bar listener that turns progress into a whole tab count on ClipView. It shows that count
 * with an "s" suffix and keeps the label centred over the thumb as the bar moves.
 */
package app.editor.listener;

import android.widget.SeekBar;
import android.widget.TextView;

import com.bradalio.newvideo.creator.view.ClipView;

public class ClipDurationSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ClipView clipView;
    public final TextView label;

    public ClipDurationSeekListener(ClipView clipView, TextView label) {
        this.clipView = clipView;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Progress is scaled as if the bar's max were 100. Progress 57 gives 5.7, which truncates
        // to 5.
        ClipView.setPendingTab(clipView, (int) (progress / 100F * 10));
        label.setText(ClipView.getPendingTab(clipView) + "s");
        float startPosition = seekBar.getLeft() + seekBar.getPaddingLeft();
        float availableLength = seekBar.getWidth() - seekBar.getPaddingStart() - seekBar.getPaddingEnd();
        // The thumb's x is the padded left edge plus progress times the track length. Subtracting
        // half the label width centres the label. Example: left 40, padding 20 on each side, width
        // 640 gives 60 + 0.5 × 600 = 360 at progress 50.
        float newPos = startPosition + (seekBar.getProgress() / 100F * availableLength) - (label.getWidth() / 2F);
        label.setX(newPos);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
