/*
 * Click handler that releases the FilterView when confirm is tapped. It passes no selection on
 * from here.
 */
package app.editor.listener;

import android.view.View;

import com.bradalio.newvideo.creator.view.FilterView;

public class FilterConfirmClickListener implements View.OnClickListener {
    public final FilterView filterView;

    public FilterConfirmClickListener(FilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onClick(View view) {
        filterView.release();
    }
}
