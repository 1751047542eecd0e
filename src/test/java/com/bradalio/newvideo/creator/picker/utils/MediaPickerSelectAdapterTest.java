/*
 * Robolectric test of the media picker's selected-items strip: a horizontal RecyclerView bound to
 * MediaPickerSelectAdapter, whose drag callback reorders items and whose close buttons remove
 * them. The test adds three items, drives a move and then a close click through real view holders,
 * and finally clears the adapter. After each step it checks the list order, the items' selected
 * flags and the listener's removal callbacks.
 */
package com.bradalio.newvideo.creator.picker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.edit.media.picker.scan.MediaItem;

import com.bradalio.newvideo.creator.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerSelectAdapterTest {

    /**
     * Builds an item that is already marked selected, so the later assertFalse checks show that
     * removing and clearing reset the flag.
     */
    private static MediaItem item(String path, boolean video) {
        MediaItem item = new MediaItem();
        item.path = path;
        item.isVideo = video;
        item.selected = true;
        return item;
    }

    /**
     * Measures and lays out the strip at exactly 1080 by 200 px. Without this layout pass the
     * RecyclerView has no view holders, and findViewHolderForAdapterPosition returns null.
     */
    private static void layout(RecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 200);
    }

    @Test
    public void stripCountsReordersRemovesAndClears() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView strip = new RecyclerView(activity);
        strip.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        MediaPickerSelectAdapter adapter = new MediaPickerSelectAdapter(activity);
        strip.setAdapter(adapter);
        List<MediaItem> removed = new ArrayList<>();
        adapter.setListener(new MediaPickerSelectAdapter.OnSelectActionListener() {
            @Override
            public void onItemClick(MediaItem item) {
            }

            @Override
            public void onItemRemoved(MediaItem item) {
                removed.add(item);
            }
        });
        MediaItem video = item("/sdcard/DCIM/v.mp4", true);
        MediaItem first = item("/sdcard/DCIM/a.jpg", false);
        MediaItem second = item("/sdcard/DCIM/b.jpg", false);
        adapter.addItem(video);
        adapter.addItem(first);
        adapter.addItem(second);
        layout(strip);
        // With one video and two images added, countSelected reports 1 and countUnselected reports
        // 2.
        assertEquals(1, adapter.countSelected());
        assertEquals(2, adapter.countUnselected());

        // Dragging the holder at 0 onto the one at 1 swaps the first two items, giving first,
        // video, second. The strip is then laid out again so the holder positions match the new
        // order.
        new SelectItemTouchHelperCallback(adapter).onMove(strip,
                strip.findViewHolderForAdapterPosition(0), strip.findViewHolderForAdapterPosition(1));
        layout(strip);
        assertEquals(Arrays.asList(first, video, second), adapter.getItems());

        // The close button of the item now at 0 removes that item, clears its selected flag and
        // reports it once to onItemRemoved.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.closeImgView).performClick();
        assertEquals(Arrays.asList(video, second), adapter.getItems());
        assertFalse(first.selected);
        assertEquals(Arrays.asList(first), removed);

        // clearItems empties the adapter and clears selected on both items that were left.
        adapter.clearItems();
        assertEquals(0, adapter.getItemCount());
        assertFalse(video.selected);
        assertFalse(second.selected);
    }
}
