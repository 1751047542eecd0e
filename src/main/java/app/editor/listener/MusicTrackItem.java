/*
 * Timeline item for a music track. Its width comes from the music's trimmed length, and each new
 * position sets the music's trim end.
 */
package app.editor.listener;

import android.content.Context;

import com.bradalio.newvideo.creator.adapter.VPAdapter;
import com.bradalio.newvideo.creator.play.MusicMedia;

public class MusicTrackItem extends TrackItem {
    public MusicMedia music;

    public MusicTrackItem(MusicMedia music, long startTime, long endTime, float startFrac, float endFrac) {
        super(startTime, endTime, startFrac, endFrac);
        this.music = music;
    }

    @Override
    public int getWidth(Context context) {
        // Null music gives a width of 0. setPosition, however, needs music to be set.
        if (music != null) {
            return (int) VPAdapter.durationToPx(music.getTrimmedLength());
        }
        return 0;
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
        // Example: item start 2000, position 7000 and music start 1000 give an end of 6000. A
        // music duration of 5500 clamps it to 5500.
        long startTime = this.position - this.startTime;
        long duration = music.getDuration();
        long endTime = startTime + music.getStartTime();
        // setTrimEnd runs only when the computed end differs from the current effective end.
        if (endTime != music.getEffectiveEnd()) {
            if (endTime > duration) {
                endTime = duration;
            }
            music.setTrimEnd(endTime);
        }
    }
}
