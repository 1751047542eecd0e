/*
 * Background task that inserts one image in a transaction, reads the stored row back by path, and
 * hands it to the caller's callback.
 */
package app.database.image;

import com.blankj.utilcode.util.ThreadUtils;

public class InsertImageTask extends ThreadUtils.SimpleTask
{
    public final ImageRepository repository;
    public final ImageItem item;
    public final ImageRepository.ResultCallback callback;

    public InsertImageTask(ImageRepository repository,ImageItem item,ImageRepository.ResultCallback callback)
    {
        this.repository = repository;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Throwable
    {
        // The adapter takes an array, so the single item is wrapped.
        ImageItem[] items = {item};
        ImageDaoImpl daoImpl = (ImageDaoImpl) repository.dao;
        daoImpl.database.assertNotSuspendingTransaction();
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        daoImpl.database.beginTransaction();
        try {
            daoImpl.insertionAdapter.insert(items);
            daoImpl.database.setTransactionSuccessful();
        } finally {
            daoImpl.database.endTransaction();
        }
        // Read the stored row back to get its generated ID
        return ((ImageDaoImpl) repository.dao).findByPath(item.path);
    }

    @Override
    public void onSuccess(Object result)
    {
        // The callback may be null; the result is null when no row has the path, as happens for a
        // null path.
        if(callback != null)
        {
            callback.onResult((ImageItem)result);
        }
    }
}
