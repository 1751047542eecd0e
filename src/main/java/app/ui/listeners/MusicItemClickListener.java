package app.ui.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.bradalio.newvideo.creator.adapter.MusicListAdapter;

public class MusicItemClickListener implements View.OnClickListener {

    public final MusicListAdapter adapter;
    public final MusicListAdapter.MusicViewHolder holder;

    public MusicItemClickListener(MusicListAdapter adapter, MusicListAdapter.MusicViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int pos = holder.getAdapterPosition();
        MediaPlayer player;
        // Only respond when item click listener exists and position is valid
        if (adapter.itemClickListener != null && pos >= 0 && pos < adapter.cursor.getCount()) {
            // A different row starts a new track. Clicking the playing row toggles pause and
            // resume instead.
            if (pos != adapter.playingPosition) {
                // Move cursor to the new position and retrieve the audio file path
                adapter.cursor.moveToPosition(pos);
                // "_data" is the media store column holding the audio file path. The cursor must
                // be moved to the row first.
                String path = adapter.cursor.getString(adapter.cursor.getColumnIndex("_data"));

                // Start playing the new track
                adapter.play(path);

                // Update UI items: Notify the previous playing item and current new item
                int oldPos = adapter.playingPosition;
                adapter.playingPosition = pos;

                adapter.notifyItemChanged(oldPos);
                adapter.notifyItemChanged(adapter.playingPosition);

                // Notify external item click listener
                adapter.itemClickListener.onItemClick(null, holder.itemView, pos, 0L);
            } else {
                // Same item clicked - toggle play/pause
                player = adapter.player;
                if (player != null) {
                    if (player.isPlaying()) {
                        // Pause playback if currently playing
                        adapter.player.pause();
                    } else {
                        // Resume playback if currently paused
                        adapter.player.start();
                    }
                }

                // Update UI to reflect the state change
                MusicListAdapter adp = adapter;
                // Only the playing row is redrawn so its play or pause state shows.
                adp.notifyItemChanged(adp.playingPosition);
            }
        }
    }
}
