/*
 * Pager listener that passes only scroll progress to the dot indicator.
 */
package core.app.screen.recorder.indicator;

import androidx.viewpager.widget.ViewPager;

import com.quanevex.screen.recorder.view.SimpleCircleIndicator;

/**
 * Passes the pager's scrolling on to the indicator.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final SimpleCircleIndicator indicator;

    public PageChangeListener(SimpleCircleIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The fractional offset lets the indicator move between dots as the page is dragged.
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /**
     * Selection and scroll-state events are left empty, so the indicator tracks only scroll
     * offsets.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
