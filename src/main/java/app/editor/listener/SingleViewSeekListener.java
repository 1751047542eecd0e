/*
 * Seek bar listener that sets the media's volume from the bar only when the drag ends, then
 * refreshes the selected row of the SingleView's adapter.
 */
package app.editor.listener;

import android.widget.SeekBar;

import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;
import com.bradalio.newvideo.creator.view.SingleView;

public class SingleViewSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SingleView singleView;
    public final BaseMedia media;

    public SingleViewSeekListener(SingleView singleView, BaseMedia media) {
        this.singleView = singleView;
        this.media = media;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Volume is progress divided by max: 30 of 100 gives 0.3. The cast requires the media to be a
     * VideoMedia.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ((VideoMedia)this.media).setVolume((float)seekBar.getProgress() / (float)seekBar.getMax());
        // notifyItemChanged rebinds only the selected row, so that row shows the new volume.
        if (SingleView.getAdapter(singleView) != null) {
            SingleView.getAdapter(singleView).notifyItemChanged(SingleView.getSelectedIndex(singleView));
        }
    }
}
