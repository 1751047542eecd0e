/*
 * Builds four videos at known offsets from today's midnight and from the first of the month, then
 * runs the load task's background step synchronously for each time range.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;

import app.video.db.VideoItem;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The video list's time filter cuts a newest-first list at the range's bounds.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListLoadTaskTest {

    @Test
    public void todayAndThisMonthKeepOnlyTheirVideos() throws Throwable {
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long midnight = calendar.getTimeInMillis();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long monthStart = calendar.getTimeInMillis();
        // Newest first: halfway between midnight and now (today), 1 s before midnight (yesterday),
        // 1 s before the month began, and 40 days before that.
        List<VideoItem> videos = Arrays.asList(video(now - (now - midnight) / 2), video(midnight - 1000),
                video(monthStart - 1000), video(monthStart - 40L * 24 * 3600 * 1000));

        assertEquals(1, filter(new TodayRange(), videos).size());
        // Yesterday falls in this month unless today is the 1st, when midnight equals monthStart
        // and only the first video counts.
        assertEquals(midnight > monthStart ? 2 : 1, filter(new ThisMonthRange(), videos).size());
        assertEquals(4, filter(new AllTimeRange(), videos).size());
    }

    private static List<?> filter(TimeRange range, List<VideoItem> videos) throws Throwable {
        // Calling doInBackground directly filters on the test thread; the third argument is left
        // null.
        return (List<?>) new VideoListLoadTask(range, videos, null).doInBackground();
    }

    private static VideoItem video(long createTime) {
        VideoItem item = new VideoItem();
        item.createTime = createTime;
        return item;
    }
}
