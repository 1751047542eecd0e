/*
 * Time window with no bounds: both methods return -1, so VideoListLoadTask keeps every video.
 */
package app.floatwindow;

public class AllTimeRange implements TimeRange {

    @Override
    public long getStartBound(long currentTime) {
        return -1L;
    }

    @Override
    public long getEndBound(long currentTime) {
        return -1L;
    }

    @Override
    public String getName() {
        return "All Time";
    }
}
