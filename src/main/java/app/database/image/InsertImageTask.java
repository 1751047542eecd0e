package app.database.image;

import com.blankj.utilcode.util.ThreadUtils;

import app.recorder.callbacks.RecorderShotResultListener;

public class InsertImageTask extends ThreadUtils.a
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

    /**
     * Inserts inside a transaction. Because the read-back goes by path, a duplicate path may
     * return an older row.
     */
    @Override
    public Object a() throws Throwable
    {
        ImageItem[] items = {item};
        ImageDaoImpl daoImpl = (ImageDaoImpl) repository.dao;
        daoImpl.database.assertNotSuspendingTransaction();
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
    public void a(Object result)
    {
        if(callback != null)
        {
            // The callback must be a RecorderShotResultListener, or this cast throws
            // ClassCastException.
            RecorderShotResultListener resultListener = (RecorderShotResultListener)callback;
            resultListener.onResult((ImageItem)result);
        }
    }
}
