/*
 * Time window covering the last 30 calendar days, given as ages relative to currentTime. The start
 * bound is currentTime minus the coming midnight, a negative age. The end bound is currentTime
 * minus 00:00 of the day 29 days back. A bound is -1, meaning unbounded, if its calculation
 * throws.
 */
package app.floatwindow;

import java.util.Calendar;

public class Last30DaysRange implements TimeRange {


    @Override
    public long getStartBound(long currentTime) {
        long startBound;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 24);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            startBound = calendar.getTimeInMillis();
            return currentTime - startBound;
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }

    @Override
    public long getEndBound(long currentTime) {
        long endBound;
        try {
            Calendar calendar = Calendar.getInstance();
            // Going back 29 days and counting today gives 30 days in total.
            calendar.add(Calendar.DAY_OF_MONTH, -29);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            endBound = calendar.getTimeInMillis();
            return currentTime - endBound;
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }

    @Override
    public String getName() {
        return "Last 30 days";
    }
}
