package app.video.edit.media.picker.scan;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Result of a media scan. MediaStore items go into their bucket's folder, the app's own
 * recordings and pictures into primaryFolder, and every item into fallbackFolder.
 */
public class MediaFolderSet {
    public Map<String, MediaFolder> folderMap = new LinkedHashMap<>();
    public MediaFolder primaryFolder;
    public MediaFolder fallbackFolder;
    public List<MediaFolder> dirs = new ArrayList<>();
    public Listener listener = new Listener() {
        @Override
        public void onMediaFound(MediaItem item) {
            primaryFolder.add(item);
            fallbackFolder.add(item);
        }
    };

    public MediaFolderSet(Context context) {
        primaryFolder = new MediaFolder(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        fallbackFolder = new MediaFolder("All");
    }

    public void add(MediaItem item) {
        MediaFolder folder = folderMap.get(item.bucketId);
        if (folder == null) {
            folder = new MediaFolder(item.bucketName);
            folderMap.put(item.bucketId, folder);
        }
        folder.add(item);
        fallbackFolder.add(item);
    }

    /**
     * Lists the folders that hold something: the app's folder, all media, then the buckets.
     */
    public void finish() {
        dirs.clear();
        if (primaryFolder.all.size() > 0) {
            dirs.add(primaryFolder);
        }
        if (fallbackFolder.all.size() > 0) {
            dirs.add(fallbackFolder);
        }
        dirs.addAll(folderMap.values());
    }

    public MediaFolder get(int index) {
        return index >= 0 && index < dirs.size() ? dirs.get(index) : null;
    }

    public interface Listener {
        void onMediaFound(MediaItem item);
    }
}
