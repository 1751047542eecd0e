/*
 * Updates the given VideoItems, matched by ID, on a background thread inside one transaction, so a
 * failure part way rolls back the whole batch. An item whose ID matches no row changes nothing and
 * raises no error.
 */
package app.video.db;

import com.blankj.utilcode.util.ThreadUtils;

public class UpdateVideoItemsTask extends ThreadUtils.SimpleTask<Object> {
    public final VideoItemRepository repository;

    public final VideoItem[] items;

    public UpdateVideoItemsTask(VideoItemRepository repository, VideoItem[] items) {
        this.repository = repository;
        this.items = items;
    }

    @Override
    public Object doInBackground() throws Throwable {
        VideoDao dao = repository.dao;
        VideoItem[] items = this.items;
        VideoDaoImpl impl = (VideoDaoImpl) dao;
        impl.database.assertNotSuspendingTransaction();
        impl.database.beginTransaction();
        try {
            // handleMultiple binds and runs the adapter's UPDATE once for each item in the array.
            impl.updateAdapter.handleMultiple(items);
            impl.database.setTransactionSuccessful();
        } finally {
            // A throw before setTransactionSuccessful makes endTransaction roll back the updates
            // already made.
            impl.database.endTransaction();
        }
        return null;
    }

    @Override
    public void onSuccess(Object result) {

    }
}
