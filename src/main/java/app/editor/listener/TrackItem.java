/*
 * Base class for timeline items. It holds a start time, a position and two scale fractions, lets
 * the position be set, and leaves the pixel width to each subclass.
 */
package app.editor.listener;

import android.content.Context;

public abstract class TrackItem {
    public long startTime;
    public long position;
    public float scaleStart;
    public float scaleEnd;

    public TrackItem(long startTime, long position, float scaleStart, float scaleEnd) {
        this.startTime = startTime;
        // Subclasses pass their end time here, so position starts out as the end time.
        this.position = position;
        this.scaleStart = scaleStart;
        this.scaleEnd = scaleEnd;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public abstract int getWidth(Context context);
}
