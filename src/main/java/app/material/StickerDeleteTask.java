/*
 * Background job that deletes a downloaded sticker. It rebuilds the sticker's database record,
 * with the sticker icon as icon, and deletes it through the sticker DAO. It then removes its files
 * and posts a RefreshEvent and a PathEvent carrying the deleted path.
 */
package app.material;

import app.video.editor.main.event.PathEvent;
import app.video.editor.main.event.RefreshEvent;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerEntity;
import org.greenrobot.eventbus.EventBus;

public class StickerDeleteTask implements Runnable {

    public final StickerDeleteListener listener;

    public StickerDeleteTask(StickerDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        try {
            StickerEntity entity = new StickerEntity();
            entity.uid = listener.bean.getUniqid();
            entity.icon = listener.bean.getStickerIcon();
            entity.path = listener.history.getPath(listener.bean);
            entity.name = listener.bean.getName();
            MaterialDatabaseHolder.getInstance(listener.context).database.stickerDao().delete(entity);
            listener.history.deleteRecursively(entity.path);
            EventBus.getDefault().post(new RefreshEvent(17));
            EventBus.getDefault().post(new PathEvent(entity.path, 18));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
