/*
 * Inserts the given VideoItems on a background thread, inside one transaction. Items with id 0 get
 * new generated IDs. If one insert fails, the whole batch rolls back. Nothing is reported back, so
 * a failure is not seen by the caller here.
 */
package app.video.db;

import com.blankj.utilcode.util.ThreadUtils;

public class InsertVideoItemsTask extends ThreadUtils.SimpleTask<Object> {
    public final VideoItemRepository repository;

    public final VideoItem[] items;

    public InsertVideoItemsTask(VideoItemRepository repository, VideoItem[] items) {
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
            // Each item goes through the adapter's INSERT OR ABORT statement, and an ID that
            // already exists throws here.
            impl.insertionAdapter.insert(items);
            impl.database.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, endTransaction rolls back all the inserts of this
            // batch.
            impl.database.endTransaction();
        }
        return null;
    }

    @Override
    public void onSuccess(Object result) {

    }
}
