/*
 * Host screen for material tabs: a ViewPager fed by MaterialPagerAdapter, mirrored by a TabLayout,
 * opening on the page given by the "material_page" intent extra (default 0). Every page change
 * calls refresh() on each fragment in the support fragment manager that implements
 * RefreshListener. A PathEvent with index 17 finishes the activity. On destroy it closes the
 * shared material database and clears the holder's database field and static instance.
 */
package com.bradalio.newvideo.creator.material;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.room.RoomDatabase;
import androidx.viewpager.widget.ViewPager;

import app.material.CloseClickListener;
import app.material.MaterialDatabaseHolder;
import app.material.OpenDownloadedClickListener;
import app.material.RefreshListener;

import app.video.editor.main.event.PathEvent;

import com.google.android.material.tabs.TabLayout;
import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.utils.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_material);
        ViewPager vp = (ViewPager) this.findViewById(R.id.material_vp);
        TabLayout tl = (TabLayout) this.findViewById(R.id.material_tl);
        // Tabs are filled once the adapter is set on the next line, since TabLayout follows the
        // pager's adapter changes.
        tl.setupWithViewPager(vp);
        vp.setAdapter(new MaterialPagerAdapter(this.getSupportFragmentManager(), this, false));
        // ViewPager clamps an out-of-range page index. The change listener is added afterwards so
        // this initial selection does not trigger a refresh.
        vp.setCurrentItem(this.getIntent().getIntExtra("material_page", 0));
        vp.addOnPageChangeListener(this);
        this.findViewById(R.id.material_back).setOnClickListener(new CloseClickListener(this));
        this.findViewById(R.id.material_setting).setOnClickListener(new OpenDownloadedClickListener(this));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Close the shared material database and drop the cached holder
        MaterialDatabaseHolder holder = MaterialDatabaseHolder.getInstance(null);
        // Only closed if one was opened; clearing both references afterwards stops later
        // getInstance calls from returning this holder.
        RoomDatabase database = holder.database;
        if (database != null) {
            database.close();
        }

        holder.database = null;
        MaterialDatabaseHolder.instance = null;
        // Unregistering before super.onDestroy stops events from reaching a finishing activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PathEvent event) {
        // Only index 17 closes the screen; other PathEvents are ignored.
        if (event != null && event.index == 17) {
            finish();
        }

    }

    /**
     * Required by OnPageChangeListener; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        FragmentManager fmgr = getSupportFragmentManager();
        if (fmgr != null) {
            List<Fragment> fragments = fmgr.getFragments();
            if (fragments != null) {
                // All fragments are refreshed, not only the one on the selected page.
                for (Fragment itemFragment : fragments) {
                    if (itemFragment instanceof RefreshListener) {
                        ((RefreshListener) itemFragment).refresh();
                    }
                }
            }
        }

    }

    /**
     * Required by OnPageChangeListener; scroll state is not used.
     */
    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
