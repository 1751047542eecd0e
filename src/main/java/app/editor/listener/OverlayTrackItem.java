/*
 * Timeline item for an overlay StickerSource. The constructor writes the item's start and end
 * times onto the clip, and later positions move only the clip's end.
 */
package app.editor.listener;

import android.content.Context;

import app.video.editor.main.res.StickerSource;
import com.bradalio.newvideo.creator.adapter.VPAdapter;

public class OverlayTrackItem extends TrackItem {
    public long sourceEnd;
    public long sourceStart;
    public StickerSource clip;

    public OverlayTrackItem(StickerSource clip, long startTime, long endTime, float startFrac, float endFrac) {
        super(startTime, endTime, startFrac, endFrac);
        this.clip = clip;
        // The clip object is shared by reference, so every holder of it sees these writes.
        this.clip.startTime = startTime;
        this.clip.endTime = endTime;
    }

    @Override
    public int getWidth(Context context) {
        if (clip != null) {
            // The width is the pixel length of a fixed 4000, whatever the clip's own times are.
            return (int) VPAdapter.durationToPx(4000L);
        }
        return 0;
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
        long startTime = this.position - this.startTime;
        // While clip.startTime still equals the item's start, the end equals the position.
        // Example: start 3000 and position 8000 give 5000 + 3000 = 8000.
        long endTime = startTime + clip.startTime;
        if (endTime != clip.endTime) {
            clip.endTime = endTime;
        }
    }
}
