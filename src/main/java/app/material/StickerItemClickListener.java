/*
 * Forwards the sticker in a tapped row to the adapter's listener.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.StickerAdapter;

public class StickerItemClickListener implements View.OnClickListener {

    public final StickerAdapter.StickerViewHolder holder;

    public StickerItemClickListener(StickerAdapter.StickerViewHolder holder, StickerAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // Nothing happens without a listener or a list, or when the holder has no valid position,
        // such as -1 while it is unbound.
        if (holder.adapter.listener != null && holder.adapter.stickers != null &&
                position >= 0 && position < holder.adapter.stickers.size()) {
            holder.adapter.listener.onStickerClick(holder.adapter.stickers.get(position));
        }
    }
}
