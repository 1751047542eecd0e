/*
 * Handles taps on a row of the music list. Row 0 clears the selection. For other rows, a track
 * that is downloading is ignored, a track not yet on disk starts downloading with the row's
 * progress callback, and a downloaded track becomes the selection. The selection lives on the
 * adapter as selectedPosition and selectedHolder and is shown by the title colour.
 */
package app.music;

import android.graphics.Color;
import android.view.View;

import com.bradalio.newvideo.creator.music.MusicOpAdapter;
import com.bradalio.newvideo.creator.play.MusicMedia;

public class MusicItemClickListener implements View.OnClickListener {
    public final MusicOpAdapter.MusicViewHolder holder;

    public MusicItemClickListener(MusicOpAdapter.MusicViewHolder musicViewHolder, MusicOpAdapter musicOpAdapter) {
        this.holder = musicViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int adapterPosition = this.holder.getAdapterPosition();
        MusicMedia musicMedia = this.holder.adapter.items.get(adapterPosition);
        if (musicMedia != null) {
            // Position 0 always clears the selection and never selects, whatever item it holds, as
            // long as that item isn't null.
            if (adapterPosition == 0) {
                this.holder.adapter.clearSelection();
                if (this.holder.adapter.listener != null) {
                    this.holder.adapter.listener.onSelectionCleared();
                    return;
                }
                return;
            } else if (this.holder.adapter.selector.isDownloading(musicMedia)) {
                return;
            } else {
                if (!this.holder.adapter.selector.isDownloaded(musicMedia)) {
                    // The selection doesn't change here; a later tap, once the file exists,
                    // selects the track.
                    this.holder.adapter.selector.download(musicMedia, MusicOpAdapter.MusicViewHolder.getPlayerCallback(this.holder), this.holder.adapter.context);
                    return;
                } else if (this.holder.adapter.selectedPosition == adapterPosition) {
                    return;
                } else {
                    if (this.holder.adapter.selectedHolder != null) {
                        // The previously selected title goes back to white before the new one is
                        // highlighted.
                        MusicOpAdapter.MusicViewHolder.getTitle(this.holder.adapter.selectedHolder).setTextColor(Color.WHITE);
                    }
                    this.holder.adapter.selectedPosition = adapterPosition;
                    this.holder.adapter.selectedHolder = this.holder;
                    MusicOpAdapter.MusicViewHolder.getTitle(this.holder).setTextColor(-13463297);
                    if (this.holder.adapter.listener != null) {
                        this.holder.adapter.listener.onItemSelected(adapterPosition, this.holder.adapter.items.get(adapterPosition));
                        return;
                    }
                    return;
                }
            }
        }
    }
}
