/*
 * Runnable that scrolls the given RecyclerView to a position fixed at construction. The filter
 * runnable, by contrast, reads its target when it runs.
 */
package app.editor.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.bradalio.newvideo.creator.view.SingleView;

public class SingleViewScrollRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final int position;

    public SingleViewScrollRunnable(SingleView singleView, RecyclerView recyclerView, int position) {
        this.recyclerView = recyclerView;
        this.position = position;
    }

    @Override
    public void run() {
        recyclerView.scrollToPosition(position);
    }
}
