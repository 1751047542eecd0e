/*
 * Page-change listener for the guide pager whose callbacks all do nothing; the activity passed to
 * the constructor is not kept.
 */
package app.ui.listener;

import androidx.viewpager.widget.ViewPager;

import com.quanevex.screen.recorder.ui.activity.GuideActivity;

public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    public GuidePageChangeListener(GuideActivity activity) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
