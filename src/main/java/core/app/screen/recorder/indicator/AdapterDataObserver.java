/*
 * Data-set observer that resizes the dot indicator whenever the pager adapter reports a change.
 */
package core.app.screen.recorder.indicator;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerAdapter;

import com.quanevex.screen.recorder.view.SimpleCircleIndicator;

/**
 * Keeps the indicator's dot count equal to the adapter's page count.
 */
public class AdapterDataObserver extends DataSetObserver {
    public final SimpleCircleIndicator indicator;
    public final PagerAdapter adapter;

    public AdapterDataObserver(SimpleCircleIndicator indicator, PagerAdapter adapter) {
        this.indicator = indicator;
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        // Reads the count afresh on each change, so added or removed pages show up as more or
        // fewer dots.
        indicator.setPageNum(adapter.getCount());
    }
}
