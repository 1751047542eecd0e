/*
 * Shows a two-page swipeable guide with a dot indicator. One button steps through the pages and,
 * on the last page, requests the floating-window permission through a finishing listener. Back
 * presses do nothing on this screen, because the override neither handles them nor calls the
 * superclass.
 */
package com.quanevex.screen.recorder.ui.activity;

import androidx.viewpager.widget.ViewPager;

import app.floatwindow.FloatPermissionHelper;
import recorder.settings.ResolutionOption;
import app.ui.listener.GuideFinishListener;
import app.ui.listener.GuidePageChangeListener;
import com.blankj.utilcode.util.SizeUtils;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.adapter.GuidePagerAdapter;
import com.quanevex.screen.recorder.base.BaseActivity1;
import com.quanevex.screen.recorder.view.SimpleCircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity1 {
    public GuidePagerAdapter pagerAdapter;

    @Override
    public void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_guide);
        // Each page is described by a ResolutionOption that holds a key, resource values and an
        // image.
        List<ResolutionOption> guideOptions = new ArrayList();
        guideOptions.add(new ResolutionOption("guide_floatball", 2131689619, R.drawable.ic_guide_one, 0));
        guideOptions.add(new ResolutionOption("guide_notification", 2131689621, R.drawable.ic_guide_two, 2131689620));
        this.pagerAdapter = new GuidePagerAdapter(this, guideOptions);
        // Setting the offscreen limit to the page count keeps every page alive, so swiping never
        // recreates one.
        viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
        viewPager.setAdapter(this.pagerAdapter);
        SimpleCircleIndicator pageIndicator = (SimpleCircleIndicator) findViewById(R.id.indicator_guide);
        pageIndicator.setUnSelectDotColor(getResources().getColor(R.color.guide_start_time_color));
        pageIndicator.setSelectDotColor(getResources().getColor(R.color.guide_floatball_cut_bg_color));
        // The dot radius (2.5 dp) and gap (5 dp) are converted to pixels for the current screen
        // density.
        pageIndicator.setRadius(SizeUtils.dp2px(2.5f));
        pageIndicator.setIntervalSize(SizeUtils.dp2px(5.0f));
        pageIndicator.setPageNum(this.pagerAdapter.getCount());
        pageIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));
        findViewById(R.id.btn_guide_trigger).setOnClickListener(view -> {
            int currentPage = viewPager.getCurrentItem();
            // The last page has index count - 1. With two pages, a tap on page 0 animates to page
            // 1, and a tap on page 1 asks for the permission.
            if (currentPage == this.pagerAdapter.getCount() - 1) {
                FloatPermissionHelper.request(this, new GuideFinishListener(this));
            } else {
                viewPager.setCurrentItem(currentPage + 1, true);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    /**
     * The empty body swallows back presses, so the guide can't be skipped with the back key.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
    }
}
