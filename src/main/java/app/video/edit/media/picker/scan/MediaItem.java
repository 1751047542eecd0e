package app.video.edit.media.picker.scan;

/**
 * One picture or video found on the device, as scanned and as selected in the picker.
 */
public class MediaItem {
    public String id;
    public String bucketId;
    public String bucketName;
    public String path;
    public String sourcePath;
    public long dateMillis;
    public int orientation;
    public int width;
    public int height;
    public int rotation;
    public boolean isVideo;
    public long duration;
    public boolean selected;
    public boolean hasCut;
    public long cutStart;
    /**
     * -1 means up to the end of the video.
     */
    public long cutEnd = -1;
}
