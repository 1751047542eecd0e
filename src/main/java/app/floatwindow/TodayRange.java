/*
 * A time range with no start bound (-1) whose end bound is the milliseconds elapsed since 00:00
 * today in the default time zone.
 */
package app.floatwindow;

import java.util.Calendar;

/**
 * Videos made since today 00:00.
 */
public class TodayRange implements TimeRange {

    @Override
    public long getStartBound(long currentTime) {
        return -1L;
    }

    @Override
    public long getEndBound(long currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // At 09:30 this returns 34200000, nine and a half hours.
        return currentTime - calendar.getTimeInMillis();
    }

    @Override
    public String getName() {
        return "Today";
    }
}
