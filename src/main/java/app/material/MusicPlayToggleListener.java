/*
 * Play/pause handler for a row. It pauses the fragment's media player if it is playing and starts
 * it otherwise, and it does nothing when there is no player.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.MusicFragment;

public class MusicPlayToggleListener implements View.OnClickListener {

    public final MusicFragment.MusicAdapter.MusicViewHolder holder;

    public MusicPlayToggleListener(MusicFragment.MusicAdapter.MusicViewHolder holder, MusicFragment.MusicAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (MusicFragment.getMediaPlayer(holder.adapter.fragment) != null) {
            if (MusicFragment.getMediaPlayer(holder.adapter.fragment).isPlaying()) {
                MusicFragment.pausePlayer(holder.adapter.fragment);
            } else {
                MusicFragment.startPlayer(holder.adapter.fragment);
            }
            // The button's selected state is read back from the player after the toggle, so it
            // shows the player's actual state.
            holder.playButton.setSelected(MusicFragment.getMediaPlayer(holder.adapter.fragment).isPlaying());
        }
    }
}
