package b.creator.app.ui.preview;

import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;

import java.util.Objects;

/**
 * Thumbnail request for one frame of a clip: frame index of count frames spread evenly over the
 * clip's (trimmed) duration, scaled to width (height -1 keeps the aspect), keeping the left scaleX
 * part of the frame.
 */
public class MediaFrameTransform {
    public final BaseMedia media;
    public final int index;
    public final int count;
    public final int width;
    public final int height;
    public final float scaleX;

    public MediaFrameTransform(BaseMedia media, int index, int count, int width, int height, float scaleX) {
        this.media = media;
        this.index = index;
        this.count = count;
        this.width = width;
        this.height = height;
        this.scaleX = scaleX;
    }

    public MediaFrameTransform(BaseMedia media, int index, int count, int width, int height) {
        this(media, index, count, width, height, 1f);
    }

    /**
     * Source time of the frame in ms; 3 frames of a 9000 ms clip trimmed from 1000 are at 1000,
     * 4000 and 7000.
     */
    public long getFrameTime() {
        long start = media instanceof VideoMedia ? ((VideoMedia) media).getTrimStart() : 0;
        return count <= 0 ? start : start + index * media.getDuration() / count;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MediaFrameTransform)) {
            return false;
        }
        MediaFrameTransform t = (MediaFrameTransform) o;
        return Objects.equals(media.getName(), t.media.getName()) && getFrameTime() == t.getFrameTime()
                && width == t.width && height == t.height && scaleX == t.scaleX
                && media.getRotation() == t.media.getRotation() && media.isFlipped() == t.media.isFlipped();
    }

    @Override
    public int hashCode() {
        return Objects.hash(media.getName(), getFrameTime(), width, height, scaleX, media.getRotation(), media.isFlipped());
    }
}
