/*
 * Hosts a four-page ViewPager (video list, image list, edit, settings) with a TabLayout whose tabs
 * get custom icon and text views. Page selection comes from tab taps, from a page-change listener,
 * or from intent actions handled in both onCreate and onNewIntent. On the first initViews run it
 * opens the guide screen and, if overlay permission is already granted, turns on the floating
 * window in the video settings. For a Chinese locale it also chains the privacy consent flow to an
 * exit observer through the shared SplashStateHolder.visible LiveData.
 */
package com.quanevex.screen.recorder.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.floatwindow.FloatPermissionHelper;
import app.state.SplashStateHolder;
import app.ui.listener.MainExitObserver;
import app.ui.listener.MainPageChangeListener;
import recorder.settings.RecorderSettings;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.material.tabs.TabLayout;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseActivity1;
import com.quanevex.screen.recorder.ui.fragment.EditFragment;
import com.quanevex.screen.recorder.ui.fragment.ImageListFragment;
import com.quanevex.screen.recorder.ui.fragment.SettingFragment;
import com.quanevex.screen.recorder.ui.fragment.VideoListFragment;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity1 {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public PageAdapter pageAdapter;

    /**
     * Static accessor that lets classes outside this activity reach the adapter, for example to
     * look up the settings fragment.
     */
    public static PageAdapter getPageAdapter(MainActivity activity) {
        return activity.pageAdapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same handler runs for new intents, so a "to_page_*" action selects a page both on a
        // cold start and when the activity is already running.
        handleIntent(getIntent());

        initPresenter();

        // The consent flow runs only when the locale language code ends with "zh". The observer is
        // registered after showIfNeeded because that call may swap SplashStateHolder.visible for a new
        // LiveData. Observing first would attach to the discarded instance.
        if (getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
            PrivacyDialogActivity.showIfNeeded(this);
            SplashStateHolder.visible.observe(this, new MainExitObserver(this));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Requires viewPager to be assigned already. The indices match PageAdapter.getItem: 0 is the
     * video list, 2 is edit and 3 is settings. A null or unknown action leaves the current page
     * unchanged. Page 1 has no action.
     */
    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        if ("to_page_setting".equals(action)) {
            viewPager.setCurrentItem(3);
        } else if ("to_page_edit".equals(action)) {
            viewPager.setCurrentItem(2);
        } else if ("to_page_home".equals(action)) {
            viewPager.setCurrentItem(0);
        }
    }

    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main1;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        pageAdapter = new PageAdapter(this);
        viewPager.setAdapter(pageAdapter);
        // A limit equal to getCount (4) keeps every created page attached instead of destroying
        // pages that sit off screen.
        viewPager.setOffscreenPageLimit(pageAdapter.getCount());
        // setupWithViewPager builds one tab per adapter page, so the loop below sees exactly
        // getCount tabs.
        tabLayout.setupWithViewPager(viewPager);

        // Tab index i maps to the same page order as getItem. The final else covers index 3, the
        // settings page.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = LayoutInflater.from(pageAdapter.context).inflate(R.layout.layout_tab, this.tabLayout, false);
            ImageView imageView = view.findViewById(R.id.icon);
            TextView textView = view.findViewById(R.id.tab_text);
            if (i == 0) {
                imageView.setImageResource(R.drawable.ic_video_s);
                textView.setText(R.string.folder_video);
            } else if (i == 1) {
                imageView.setImageResource(R.drawable.ic_image_gallery);
                textView.setText(R.string.folder_image);
            } else if (i == 2) {
                imageView.setImageResource(R.drawable.ic_edit);
                textView.setText(R.string.folder_edit);
            } else {
                imageView.setImageResource(R.drawable.ic_setting);
                textView.setText(R.string.folder_setting);
            }
            tab.setCustomView(view);
        }

        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));

        // ViewPager does not report the page it starts on, so the initial page 0 ("VideoList") is
        // logged here by hand.
        String title = pageAdapter.getPageTitle(0).toString();
        MobclickAgent.onEvent(Utils.getApp(), "main_page_select", title);
        // The flag is written before the guide starts, so the guide and the float-window default
        // run only on the first launch.
        if (!SPUtils.getInstance().getBoolean("first_check_overlay", false)) {
            SPUtils.getInstance().put("first_check_overlay", true);
            startActivity(new Intent(this, GuideActivity.class));
            // On versions below M, or when overlay drawing is not granted, the float window
            // setting is left untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedDrawOverlays()) {
                RecorderSettings.createVideoParams().setUseFloatWindow(true);
            }
        }

        // Called on every initViews, not only on the first launch, with a null second argument.
        FloatPermissionHelper.request(this, null);
    }

    /**
     * Creates fragments on demand and keeps a reference only to the settings fragment.
     */
    public static class PageAdapter extends FragmentStatePagerAdapter {
        public Context context;
        public SettingFragment settingFragment;

        public PageAdapter(@NonNull FragmentActivity activity) {
            // With this behavior only the visible fragment reaches RESUMED, and the others stop at
            // STARTED.
            super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.context = activity;
        }

        /**
         * Returns null for any position other than 3. It also returns null until getItem(3) has
         * run on this adapter.
         */
        public SettingFragment getSettingFragment(int position) {
            if (position == 3) {
                return settingFragment;
            } else {
                return null;
            }
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return VideoListFragment.newInstance();
            } else if (position == 1) {
                return ImageListFragment.newInstance();
            } else if (position == 2) {
                return EditFragment.newInstance();
            } else {
                // Stored so getSettingFragment can return it. Each call to getItem(3) replaces the
                // stored instance.
                settingFragment = SettingFragment.newInstance();
                return settingFragment;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }

        @NonNull
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "VideoList";
            } else if (position == 1) {
                return "ImageList";
            } else if (position == 2) {
                return "Edit";
            } else {
                return "Setting";
            }
        }
    }
}
