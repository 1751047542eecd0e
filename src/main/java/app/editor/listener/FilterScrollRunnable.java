/*
 * Runnable that scrolls the filter list to the adapter's selected position. The position is read
 * when the runnable runs, not at construction, so a selection made in between is the one shown.
 */
package app.editor.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.bradalio.newvideo.creator.adapter.FilterAdapter;
import com.bradalio.newvideo.creator.view.FilterView;

public class FilterScrollRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final FilterAdapter adapter;

    public FilterScrollRunnable(FilterView filterView, RecyclerView recyclerView, FilterAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        recyclerView.scrollToPosition(adapter.getSelectedPosition());
    }
}
