/*
 * Background task that deletes the given images from the ImageItem table in one transaction,
 * matching each by id.
 */
package app.database.image;

import com.blankj.utilcode.util.ThreadUtils;

public class UpdateImagesTask extends ThreadUtils.SimpleTask<Object>
{
    public final ImageRepository repository;
    public final ImageItem[] images;

    public UpdateImagesTask(ImageRepository repository,ImageItem[] images)
    {
        this.repository = repository;
        this.images = images;
    }

    @Override
    public Object doInBackground() throws Throwable
    {
        ImageDaoImpl daoImpl = (ImageDaoImpl) repository.dao;
        // Any failure skips setTransactionSuccessful, so endTransaction rolls back and none of the
        // images is deleted.
        daoImpl.database.assertNotSuspendingTransaction();
        daoImpl.database.beginTransaction();
        try {
            // Runs the DAO's delete adapter on all given images
            daoImpl.deletionOrUpdateAdapter.handleMultiple(images);
            daoImpl.database.setTransactionSuccessful();
        } finally {
            daoImpl.database.endTransaction();
        }
        // There is nothing to report, and onSuccess ignores the result.
        return null;
    }

    @Override
    public void onSuccess(Object result)
    {

    }
}
