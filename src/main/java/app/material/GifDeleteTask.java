/*
 * Background job that deletes a downloaded GIF. It rebuilds the GIF's database record from the
 * bean, deletes it through the gif DAO, removes its files from disk and posts a RefreshEvent on
 * the default EventBus.
 */
package app.material;

import app.video.editor.main.event.RefreshEvent;
import com.bradalio.newvideo.creator.material.bean.gif.GIFEntity;
import org.greenrobot.eventbus.EventBus;

public class GifDeleteTask implements Runnable {

    public final GifDeleteListener listener;

    public GifDeleteTask(GifDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        try {
            GIFEntity entity = new GIFEntity();
            entity.uid = listener.bean.getUniqid();
            entity.icon = listener.bean.getIconFileName();
            entity.path = listener.history.getPath(listener.bean);
            entity.name = listener.bean.getName();
            MaterialDatabaseHolder.getInstance(listener.context).database.gifDao().delete(entity);
            listener.history.deleteRecursively(entity.path);
            EventBus.getDefault().post(new RefreshEvent(18));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
