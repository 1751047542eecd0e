package wseemann.media;

import android.media.MediaMetadataRetriever;

/**
 * Stand-in for FFmpegMediaMetadataRetriever (wseemann.media), whose FFmpeg native code does not
 * load on the JVM: the same calls answered by the platform MediaMetadataRetriever.
 */
public class FFmpegMediaMetadataRetriever {
    public static final String METADATA_KEY_DURATION = "duration";

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public void setDataSource(String path) throws IllegalArgumentException {
        retriever.setDataSource(path);
    }

    /**
     * FFmpeg key names: "rotate", "video_width", "video_height", "duration".
     */
    public String extractMetadata(String key) {
        int platformKey;
        if ("rotate".equals(key)) {
            platformKey = MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION;
        } else if ("video_width".equals(key)) {
            platformKey = MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
        } else if ("video_height".equals(key)) {
            platformKey = MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
        } else if (METADATA_KEY_DURATION.equals(key)) {
            platformKey = MediaMetadataRetriever.METADATA_KEY_DURATION;
        } else {
            return null;
        }
        return retriever.extractMetadata(platformKey);
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
