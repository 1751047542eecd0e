/*
 * Click handler for a crop-ratio row that reports the chosen ratio and moves the adapter's
 * highlighted selection to that row.
 */
package app.ui.crop;

import android.view.View;

import com.bradalio.newvideo.creator.crop.CropAdapter;

public class CropItemClickListener implements View.OnClickListener {
    public final CropAdapter.CropViewHolder holder;

    public CropItemClickListener(CropAdapter.CropViewHolder holder, CropAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int pos = holder.getAdapterPosition();
        // A detached holder gives -1 from getAdapterPosition and is ignored; the selection only
        // changes when a listener is set.
        if (pos >= 0 && pos < holder.adapter.crops.length) {
            if (holder.adapter.listener != null) {
                // Row 0 is the free, original-ratio entry, reported as -1f; other rows report
                // crops[pos].w divided by crops[pos].h.
                if (pos == 0) {
                    // Ori аспект
                    holder.adapter.listener.onRatioChanged(-1f);
                } else {
                    holder.adapter.listener.onRatioChanged(
                            holder.adapter.crops[pos].w /
                                    holder.adapter.crops[pos].h);
                }

                // обновляем выбор
                int old = holder.adapter.selectedIndex;
                holder.adapter.selectedIndex = pos;
                holder.adapter.notifyItemChanged(old);
                holder.adapter.notifyItemChanged(pos);
            }
        }
    }
}
