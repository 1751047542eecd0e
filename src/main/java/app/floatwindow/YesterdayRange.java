/*
 * Time window covering the whole of yesterday, as ages relative to currentTime. The start bound is
 * the age of today's 00:00, and the end bound is the age of yesterday's 00:00. For example, at
 * 10:00 these are about 10 h and 34 h, and videos aged between them are kept. A bound falls back
 * to -1, meaning unbounded, if its calculation throws.
 */
package app.floatwindow;

import java.util.Calendar;

public class YesterdayRange implements TimeRange {

    @Override
    public long getStartBound(long currentTime) {
        long startBound;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            // Yesterday at hour 24 rolls over to today's 00:00.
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
            calendar.add(Calendar.DAY_OF_MONTH, -1);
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
        return "Yesterday";
    }
}
