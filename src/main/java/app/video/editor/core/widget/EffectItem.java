package app.video.editor.core.widget;

import android.content.Context;

import app.editor.listener.TrackItem;

import com.bradalio.newvideo.creator.adapter.VPAdapter;

/**
 * A special effect shown on the effect lane: its time range and where its line is drawn.
 */
public class EffectItem extends TrackItem {
    public long endTime;
    public float left;
    public float top;

    public EffectItem(long startTime, long endTime, float left, float top) {
        super(startTime, endTime, left, top);
        this.endTime = endTime;
        this.left = left;
        this.top = top;
    }

    @Override
    public int getWidth(Context context) {
        return (int) VPAdapter.durationToPx(endTime - startTime);
    }
}
