/*
 * Single access point for image records: it gets the DAO from the app database, keeps one
 * observable list of all images, and runs writes on the IO thread pool as task objects.
 */
package app.database.image;

import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.ThreadUtils;
import com.quanevex.screen.recorder.database.DataBase;

import java.util.List;

public class ImageRepository
{
    public final ImageDao dao;
    public final LiveData<List<ImageItem>> imagesLiveData;

    /**
     * The instance, and so the DAO and its list query, is created only when RepositoryHolder is
     * first used.
     */
    public static class RepositoryHolder
    {
        public final static ImageRepository instance = new ImageRepository(null);
    }

    public ImageRepository(EmptyThreadTask task)
    {
        dao = DataBase.getInstance().imageDao();
        // The cast requires the database to return ImageDaoImpl, since ImageDao declares no
        // methods.
        imagesLiveData = ((ImageDaoImpl) dao).getAllImages();
    }

    public interface ResultCallback
    {
        void onResult(ImageItem item);
    }

    /**
     * Returns at once; after the insert, the callback receives the stored row with its generated
     * id.
     */
    public void insertImage(ResultCallback callback,ImageItem item)
    {
        ThreadUtils.executeByIo(new InsertImageTask(this,item,callback));
    }

    /**
     * Deletes the given images by id in one transaction, without blocking the caller.
     */
    public void remove(ImageItem... images)
    {
        ThreadUtils.executeByIo(new UpdateImagesTask(this,images));
    }
}
