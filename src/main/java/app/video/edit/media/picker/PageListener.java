/*
 * Keeps the picker in step with its pager. On each page change it refills the grid for that page,
 * gives that tab mainColor and a visible underline, and leaves the other two tabs gray with hidden
 * underlines.
 */
package app.video.edit.media.picker;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bradalio.newvideo.creator.picker.MediaPickerActivity;

/**
 * Page 0 shows videos, 1 pictures, 2 both; the matching tab text and bar are highlighted.
 */
public class PageListener implements ViewPager.OnPageChangeListener {
    public final MediaPickerActivity activity;

    public PageListener(MediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 or 1 falls to the all grid.
        if (position == 0) {
            activity.showVideoList();
        } else if (position == 1) {
            activity.showImageList();
        } else {
            activity.showAllList();
        }
        // Each tab compares its own index with position, so only one text gets mainColor. For
        // example, position 1 makes video gray, image mainColor and all gray.
        activity.videoTextView.setTextColor(position == 0 ? activity.mainColor : activity.grayColor);
        activity.imageTextView.setTextColor(position == 1 ? activity.mainColor : activity.grayColor);
        activity.allTextView.setTextColor(position == 2 ? activity.mainColor : activity.grayColor);
        // INVISIBLE rather than GONE, so a hidden underline keeps its layout space.
        activity.videoTextBottomView.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        activity.imageTextBottomView.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        activity.allTextBottomView.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Scroll progress and scroll state are ignored; only the settled page matters.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
