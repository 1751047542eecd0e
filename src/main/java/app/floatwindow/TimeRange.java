/*
 * Named time window expressed as age limits relative to a given time, where -1 means unbounded.
 */
package app.floatwindow;

public interface TimeRange {

    long getStartBound(long currentTime);

    long getEndBound(long currentTime);

    String getName();
}
