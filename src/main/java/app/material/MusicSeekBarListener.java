/*
 * Seeks the fragment's media player when the user releases a row's seek bar; progress changes
 * during the drag are ignored.
 */
package app.material;

import android.widget.SeekBar;

import com.bradalio.newvideo.creator.material.MusicFragment;

public class MusicSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final MusicFragment.MusicAdapter.MusicViewHolder holder;

    public MusicSeekBarListener(MusicFragment.MusicAdapter.MusicViewHolder holder, MusicFragment.MusicAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The bar position becomes a fraction of its max and is scaled to the track: 50 of 100 on
        // a 200000 ms track seeks to 100000.
        float percent = (float) seekBar.getProgress() / seekBar.getMax();
        if (MusicFragment.getMediaPlayer(holder.adapter.fragment) != null) {
            MusicFragment.getMediaPlayer(holder.adapter.fragment).seekTo((int) (MusicFragment.getMediaPlayer(holder.adapter.fragment).getDuration() * percent));
        }
    }
}
