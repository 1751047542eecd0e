/*
 * Touch handler that reports touches on the currently selected row to the adapter's listener.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.bradalio.newvideo.creator.adapter.SingleAdapter;

public class SingleItemTouchListener implements View.OnTouchListener {

    public final SingleAdapter.SingleAdapterHolder holder;

    public SingleItemTouchListener(SingleAdapter.SingleAdapterHolder holder, SingleAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int pos = holder.getAdapterPosition();
        if (pos == holder.adapter.selectedPosition &&
                holder.adapter.listener != null) {
            holder.adapter.listener.onHolderTouched(holder);
        }
        // Returning false leaves the event unconsumed, so click handling on the same view still
        // runs.
        return false;
    }
}
