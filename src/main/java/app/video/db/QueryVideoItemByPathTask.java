/*
 * Looks up one VideoItem by its path on a background thread and passes the result to the callback
 * in onSuccess, after doInBackground returns. The result is null when no row has that path, so the
 * callback must handle null.
 */
package app.video.db;

import com.blankj.utilcode.util.ThreadUtils;

public class QueryVideoItemByPathTask extends ThreadUtils.SimpleTask {
    public final VideoItemRepository repository;

    public final String path;

    public final VideoItemRepository.VideoItemCallback callback;

    public QueryVideoItemByPathTask(
            VideoItemRepository repository,
            String path,
            VideoItemRepository.VideoItemCallback callback
    ) {
        this.repository = repository;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast also holds for null, which reaches onLoaded unchanged.
        VideoItem item = (VideoItem) result;
        callback.onLoaded(item);
    }

    @Override
    public Object doInBackground() throws Throwable {
        VideoDao dao = repository.dao;
        String path = this.path;
        // The result is the first matching row, or null when there is none.
        VideoItem item = ((VideoDaoImpl)dao).findByPath(path);
        return item;
    }
}
