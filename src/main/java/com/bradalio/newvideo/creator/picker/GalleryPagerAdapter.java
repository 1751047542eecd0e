/*
 * Backs a ViewPager with three pages, each a three-column RecyclerView grid bound to one of the
 * given adapters. Grids are created in instantiateItem and dropped in destroyItem, and the live
 * ones are kept in pages. setPageVisible stores its flag in visible and applies it to a grid that
 * already exists. A grid created later reads the same flag, so the flag holds whether or not the
 * page is currently built.
 */
package com.bradalio.newvideo.creator.picker;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.helper.base.util.common.AppUtils;

import com.bradalio.newvideo.creator.picker.utils.MediaPickerImageAdapter;
import com.bradalio.newvideo.creator.picker.utils.MediaPickerImageDecoration;

/**
 * The picker's three grid pages: 0 videos, 1 pictures, 2 both. Each page is a three-column grid.
 */
public class GalleryPagerAdapter extends PagerAdapter {
    /**
     * Indexed by page: 0 holds the video adapter, 1 the image adapter and 2 the combined one,
     * matching titles.
     */
    public final MediaPickerImageAdapter[] adapters;
    public final String[] titles = {"Video", "Image", "All"};
    public final RecyclerView[] pages = new RecyclerView[3];
    public final boolean[] visible = {true, true, true};

    public GalleryPagerAdapter(MediaPickerImageAdapter image, MediaPickerImageAdapter video, MediaPickerImageAdapter all) {
        // Reorders the arguments into page order, so the first argument (image) lands at index 1.
        adapters = new MediaPickerImageAdapter[]{video, image, all};
    }

    /**
     * A hidden page keeps its place in the pager but shows no grid.
     */
    public void setPageVisible(int page, boolean show) {
        // Stored first, so that a page the pager has not built yet still starts in the right
        // state.
        visible[page] = show;
        if (pages[page] != null) {
            // INVISIBLE rather than GONE keeps the page's layout space while hiding the grid.
            pages[page].setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new grid is made each time the pager asks, but it reuses the same adapter for that
        // position.
        RecyclerView page = new RecyclerView(container.getContext());
        page.setLayoutManager(new GridLayoutManager(container.getContext(), 3));
        // Spacing comes from MediaPickerImageDecoration with 140 dp converted to pixels.
        page.addItemDecoration(new MediaPickerImageDecoration(container.getContext(), (int) AppUtils.dpToPx(container.getContext(), 140)));
        page.setAdapter(adapters[position]);
        // Applies any visibility set while the page did not exist.
        page.setVisibility(visible[position] ? View.VISIBLE : View.INVISIBLE);
        pages[position] = page;
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Clearing the slot stops setPageVisible from touching a grid that has left the pager.
        container.removeView((View) object);
        pages[position] = null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
