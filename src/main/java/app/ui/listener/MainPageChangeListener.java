/*
 * Reacts to tab changes in the main pager. The selected page's title is sent as an analytics
 * event, page 1 also reports a video-module click, and the setting fragment for that position is
 * refreshed if the adapter returns one.
 */
package app.ui.listener;

import androidx.viewpager.widget.ViewPager;

import app.recorder.util.RecorderUtils;

import com.blankj.utilcode.util.Utils;
import com.quanevex.screen.recorder.ui.activity.MainActivity;
import com.quanevex.screen.recorder.ui.fragment.SettingFragment;
import com.umeng.analytics.MobclickAgent;

public class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Requires a non-null adapter and page title at this point; the null check below covers
        // only the refresh step.
        CharSequence charSequence = MainActivity.getPageAdapter(activity).getPageTitle(position);
        String name = charSequence.toString();
        MobclickAgent.onEvent(Utils.getApp(), "main_page_select", name);
        // Position 1 is the only page with an extra event; for example, selecting position 1 sends
        // both main_page_select and a_home_video_module_click.
        if (position == 1) {
            RecorderUtils.reportEvent("a_home_video_module_click");
        }
        if (MainActivity.getPageAdapter(activity) != null) {
            SettingFragment fragment = MainActivity.getPageAdapter(activity).getSettingFragment(position);
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
