/*
 * The single shared entry point for VideoItem storage. The instance, created on first use, takes
 * the DAO from the app database and sets up the observable list of all items. Each write or path
 * lookup runs as a task on the ThreadUtils I/O pool, so callers return at once. Writes report
 * nothing, and queryByPath answers through VideoItemCallback.
 */
package app.video.db;

import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.ThreadUtils;
import com.quanevex.screen.recorder.database.DataBase;

import java.util.List;

public class VideoItemRepository {
    public final VideoDao dao;
    public final LiveData<List<VideoItem>> allVideoItems;

    public static class InstanceHolder {
        /**
         * The holder class is initialized on first access to INSTANCE, and JVM class
         * initialization makes that creation happen once, even under concurrent access.
         */
        public static final VideoItemRepository INSTANCE = new VideoItemRepository();
    }

    private VideoItemRepository() {
        dao = DataBase.getInstance().videoDao();
        // The LiveData is created once here and is shared by every observer of allVideoItems.
        allVideoItems = ((VideoDaoImpl)dao).observeAllVideoItems();
    }

    /**
     * The call only queues a task and returns. Nothing here orders separate calls, so one insert
     * followed by a delete is not guaranteed to run in that order.
     */
    public void insertVideoItems(VideoItem...items) {
        ThreadUtils.executeByIo(new InsertVideoItemsTask(this, items));
    }

    public void deleteVideoItems(VideoItem...items) {
        ThreadUtils.executeByIo(new DeleteVideoItemsTask(this, items));
    }

    public void updateVideoItems(VideoItem...items) {
        ThreadUtils.executeByIo(new UpdateVideoItemsTask(this, items));
    }

    public void queryByPath(String path, VideoItemCallback callback) {
        ThreadUtils.executeByIo(new QueryVideoItemByPathTask(this, path, callback));
    }

    /**
     * onLoaded receives null when no stored item has the given path.
     */
    public interface VideoItemCallback {
        void onLoaded(VideoItem item);
    }
}
