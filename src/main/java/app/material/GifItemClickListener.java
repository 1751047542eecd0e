/*
 * Click handler for a GIF list row that asks the adapter's item listener to download the row's
 * item, passing the holder's download callback.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.GifListAdapter;

public class GifItemClickListener implements View.OnClickListener {

    public final GifListAdapter.ItemViewHolder holder;

    public GifItemClickListener(GifListAdapter.ItemViewHolder holder, GifListAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // getAdapterPosition returns -1 while the row is unbound, so the range check drops clicks
        // that no longer map to an item.
        if (holder.outer.itemListener != null && holder.outer.items != null
                && position >= 0 && position < holder.outer.items.size()) {
            holder.outer.itemListener.onDownload(holder.outer.items.get(position)
                    , GifListAdapter.ItemViewHolder.getDownloadCallback(holder));
        }
    }
}
