/*
 * Click handler that forwards the function at the clicked row to the adapter's listener; the
 * adapter constructor argument is unused.
 */
package app.ui.listeners;

import android.view.View;

import com.bradalio.newvideo.creator.adapter.SingleFuncAdapter;

public class SingleFuncClickListener implements View.OnClickListener {

    public final SingleFuncAdapter.SingleFuncViewHolder holder;

    public SingleFuncClickListener(SingleFuncAdapter.SingleFuncViewHolder holder, SingleFuncAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int pos = holder.getAdapterPosition();
        // Rejects -1 from a detached holder and indexes past funcs.
        if (pos >= 0 && pos < holder.adapter.funcs.length) {
            if (holder.adapter.listener != null) {
                holder.adapter.listener.onFuncClick(holder.adapter.funcs[pos]);
            }
        }
    }
}
