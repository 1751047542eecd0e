/*
 * Background task that narrows a list of VideoItem objects to those created inside a TimeRange.
 * doInBackground turns the range into two age limits and binary-searches the list twice, which is
 * only correct when the list runs from newest to oldest createTime. The result goes to
 * VideoListFragment.updateList for the fragment held by the callback. If an error is thrown, the
 * unfiltered list is shown instead.
 */
package app.floatwindow;

import app.video.db.VideoItem;
import app.setting.permission.VideoListResultListener;

import com.blankj.utilcode.util.ThreadUtils;
import com.quanevex.screen.recorder.ui.fragment.VideoListFragment;

import java.util.List;

public final class VideoListLoadTask extends ThreadUtils.SimpleTask {

    public final TimeRange timeRange;

    public final List videos;

    public final ListCallback callback;

    public VideoListLoadTask(TimeRange timeRange, List videos, ListCallback callback) {
        this.timeRange = timeRange;
        this.videos = videos;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        // callback must be a VideoListResultListener, or this cast throws.
        List result = (List) data;
        VideoListFragment.updateList(((VideoListResultListener)callback).fragment, result);
    }

    @Override
    public Object doInBackground() throws Throwable {
        long currentTime = System.currentTimeMillis();

        // 查找结束边界
        long endBound = timeRange.getEndBound(currentTime);
        // After the loop, endIndex is the first index whose age exceeds endBound, so it is one
        // past the last video that is new enough.
        int high = videos.size() - 1;
        int startIndex = 0;
        int endIndex;
        if (endBound != -1) {
            endIndex = 0;
            while (endIndex <= high) {
                int mid = (endIndex + high) / 2;
                long midTime = ((VideoItem) videos.get(mid)).createTime;
                if (currentTime - midTime <= endBound) {
                    endIndex = mid + 1;
                } else {
                    high = mid - 1;
                }
            }
        } else {
            endIndex = videos.size();
        }

        // 查找开始边界
        long startBound = timeRange.getStartBound(currentTime);
        high = videos.size() - 1;
        while (startIndex <= high && startBound != -1) {
            int mid = (startIndex + high) / 2;
            long midTime = ((VideoItem) videos.get(mid)).createTime;
            // After the loop, startIndex is the first index whose age reaches startBound. Example:
            // ages 1h, 12h, 30h and 40h, with Yesterday evaluated at 10:00 (start about 10h, end
            // about 34h), give startIndex 1 and endIndex 3, which keeps 12h and 30h.
            if (currentTime - midTime >= startBound) {
                high = mid - 1;
            } else {
                startIndex = mid + 1;
            }
        }

        // subList is a view backed by videos, not a copy. An empty list yields subList(0, 0).
        // Inconsistent indexes fall back to the whole list.
        return startIndex <= endIndex && endIndex >= 0 && endIndex <= videos.size()
                ? videos.subList(startIndex, endIndex)
                : videos;
    }

    @Override
    public void onFail(Throwable e) {
        // On failure, the unfiltered list is passed on.
        VideoListFragment.updateList(((VideoListResultListener)callback).fragment, videos);
    }

}
