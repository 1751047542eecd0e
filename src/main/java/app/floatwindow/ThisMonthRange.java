/*
 * A time range with no start bound (-1) whose end bound is the milliseconds elapsed since the
 * first of the current month at 00:00 in the default time zone.
 */
package app.floatwindow;

import java.util.Calendar;

/**
 * Videos made since the first of this month, 00:00.
 */
public class ThisMonthRange implements TimeRange {

    @Override
    public long getStartBound(long currentTime) {
        return -1L;
    }

    @Override
    public long getEndBound(long currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // On the 3rd at 12:00 this is two and a half days, 216000000 ms.
        return currentTime - calendar.getTimeInMillis();
    }

    @Override
    public String getName() {
        return "This month";
    }
}
