/*
 * Click handler for a row of DownloadedAdapter that passes the row's bean to the adapter's
 * listener as onDelete.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.DownloadedAdapter;
import com.bradalio.newvideo.creator.material.bean.BaseBean;

public class StickerItemClickListener2 implements View.OnClickListener {

    public final DownloadedAdapter.ViewHolder holder;

    public StickerItemClickListener2(DownloadedAdapter.ViewHolder holder, DownloadedAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // The bounds check drops clicks from rows whose adapter position is -1 or past the end of
        // the current data.
        if (holder.outer.listener != null && holder.outer.data != null
                && position >= 0 && position < holder.outer.data.size()) {
            holder.outer.listener.onDelete((BaseBean) holder.outer.data.get(position));
        }
    }

}
