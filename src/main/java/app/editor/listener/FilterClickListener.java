/*
 * Click handler that releases the FilterView. It has the same effect as the confirm handler.
 */
package app.editor.listener;

import android.view.View;

import com.bradalio.newvideo.creator.view.FilterView;

public class FilterClickListener implements View.OnClickListener {
    public final FilterView filterView;

    public FilterClickListener(FilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onClick(View view) {
        filterView.release();
    }
}
