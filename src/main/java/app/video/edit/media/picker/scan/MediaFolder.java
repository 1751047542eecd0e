package app.video.edit.media.picker.scan;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the picker: its pictures, its videos and both together in scan order.
 */
public class MediaFolder {
    public String name;
    public List<MediaItem> images = new ArrayList<>();
    public List<MediaItem> videos = new ArrayList<>();
    public List<MediaItem> all = new ArrayList<>();
    /**
     * Cover and count text, worked out once by the folder list.
     */
    public String coverPath;
    public String label;

    public MediaFolder(String name) {
        this.name = name;
    }

    public void add(MediaItem item) {
        all.add(item);
        if (item.isVideo) {
            videos.add(item);
        } else {
            images.add(item);
        }
    }
}
