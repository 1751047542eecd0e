/*
 * Deletes the given VideoItems by ID on a background thread, inside one transaction, so either
 * every deletion applies or none does. It reaches the database and the deletion adapter through
 * the repository's DAO, and it reports nothing back.
 */
package app.video.db;

import com.blankj.utilcode.util.ThreadUtils;

public class DeleteVideoItemsTask extends ThreadUtils.SimpleTask<Object> {
    public final VideoItemRepository repository;

    public final VideoItem[] items;

    public DeleteVideoItemsTask(VideoItemRepository repository, VideoItem[] items) {
        this.repository = repository;
        this.items = items;
    }

    @Override
    public Object doInBackground() throws Throwable {
        VideoDao dao = repository.dao;
        VideoItem[] items = this.items;
        // The cast throws ClassCastException if the DAO is any other implementation.
        VideoDaoImpl impl = (VideoDaoImpl) dao;
        impl.database.assertNotSuspendingTransaction();
        impl.database.beginTransaction();
        try {
            impl.deletionAdapter.handleMultiple(items);
            impl.database.setTransactionSuccessful();
        } finally {
            // If handleMultiple throws, setTransactionSuccessful is skipped, and endTransaction
            // rolls back any rows already deleted.
            impl.database.endTransaction();
        }
        return null;
    }

    @Override
    public void onSuccess(Object result) {

    }
}
