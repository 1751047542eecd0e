/*
 * Appends a "HowToUse" guide entry to the end of the given video list, hands that same list to the
 * fragment's adapter, and clears the anchor view's selected state. Run it on the UI thread,
 * because it touches views.
 */
package app.setting.permission;

import app.video.db.VideoItem;

import com.quanevex.screen.recorder.ui.fragment.VideoListFragment;

import java.util.List;

/*
向视频列表末尾添加一个 "HowToUse" 引导项，
其更新时间取列表中最后一项的更新时间（列表为空时取当前时间）。
然后将列表提交给适配器，并将锚点视图的选中状态设置为 false。
 */
public class AddGuideItemTask implements Runnable {
    public final VideoListFragment fragment;
    public final List items;

    public AddGuideItemTask(VideoListFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void run() {
        // A null list means there is nothing to show, so the adapter and anchor view are left
        // untouched.
        if (items == null) {
            return;
        }
        VideoItem videoItem = new VideoItem();
        videoItem.name = "HowToUse";
        videoItem.path = "";
        // The guide copies the last entry's update time: a last item with updateTime 1000 gives
        // the guide 1000. An empty list falls back to the current time.
        if (items.size() > 0) {
            videoItem.updateTime = ((VideoItem) items.get(items.size() - 1)).updateTime;
        } else {
            videoItem.updateTime = System.currentTimeMillis();
        }
        // This changes the caller's own list, so the object submitted below already holds the
        // guide entry.
        items.add(videoItem);
        VideoListFragment.getAdapter(fragment).submitList(items);
        if (VideoListFragment.getAnchorView(fragment) != null) {
            VideoListFragment.getAnchorView(fragment).setSelected(false);
        }
    }
}
