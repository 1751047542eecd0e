/*
 * Shows downloaded materials in a tabbed pager: the ViewPager gets a MaterialPagerAdapter in
 * history mode, the TabLayout mirrors its pages, and the back view finishes the screen through
 * FinishClickListener.
 */
package com.bradalio.newvideo.creator.material;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.material.FinishClickListener;

import com.google.android.material.tabs.TabLayout;
import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.utils.base.BaseActivity;

public class MaterialDownloadedActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_downloaded);
        ViewPager viewPager = (ViewPager) findViewById(R.id.material_downloaded_vp);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.material_downloaded_tl);
        // setupWithViewPager runs before the adapter is set; TabLayout listens for the adapter
        // change and builds its tabs from getPageTitle when setAdapter is called below.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new MaterialPagerAdapter(getSupportFragmentManager(), this, true));
        findViewById(R.id.material_downloaded_back).setOnClickListener(new FinishClickListener(this));
    }
}
