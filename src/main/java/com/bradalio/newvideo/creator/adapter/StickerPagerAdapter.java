/*
 * Pager adapter with three pages whose getPageTitle does work on a separately assigned TabLayout
 * and always returns an empty title. For positions 1 and 2 it inflates a custom icon view into the
 * tab one index lower. When the last position is requested, it posts a StickerTabInitializer onto
 * the tab layout 500 ms later. Any exception during this work is printed and swallowed.
 */
package com.bradalio.newvideo.creator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import app.ui.listeners.StickerTabInitializer;

import com.google.android.material.tabs.TabLayout;
import com.bradalio.newvideo.creator.R;

public class StickerPagerAdapter extends PagerAdapter {

    /**
     * Must be assigned from outside before titles are requested; while it is null, all tab
     * customisation and the delayed initializer are skipped.
     */
    public TabLayout tabLayout;

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity comparison, so a page counts as shown only when the view is the exact object
        // returned for it.
        return view == o;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        try {
            // Position 0 is excluded, so with a count of 3 only positions 1 and 2 pass, and they
            // customise tabs 0 and 1.
            if (position > 0 && position <= getCount() - 1) {
                if (tabLayout != null) {
                    TabLayout.Tab tabAt = tabLayout.getTabAt(position - 1);
                    if (tabAt != null) {
                        View customView = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.sticker_tab_item, tabLayout, false);
                        ImageView iv = customView.findViewById(R.id.sicker_tab_item_icon);
                        iv.setImageResource(R.mipmap.ic_launcher);
                        tabAt.setCustomView(customView);
                    }
                }
                // Only position 2 schedules the initializer. Because it is posted each time that
                // title is requested, repeated requests queue repeated runs.
                if (position == getCount() - 1) {
                    if (tabLayout != null) {
                        tabLayout.postDelayed(new StickerTabInitializer(this), 500);
                    }
                }
            }
        } catch (Exception e) {
            // Swallowing the exception keeps getPageTitle returning its empty title even if
            // inflation fails.
            e.printStackTrace();
        }
        return "";
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return null;
    }
}
