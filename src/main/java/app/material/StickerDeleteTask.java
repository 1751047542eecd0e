package app.material;

import app.videoedit.listeners.events.PathEvent;
import app.videoedit.listeners.events.RefreshEvent;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerEntity;
import f.b.a.d_2;

public class StickerDeleteTask implements Runnable {

    public final StickerDeleteListener listener;

    public StickerDeleteTask(StickerDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the database row first, then the files at the sticker path, then posts the refresh
     * and path events.
     */
    @Override
    public void run() {

        // Any exception is printed and swallowed, so steps after the failing one are skipped.
        try {
            StickerEntity entity = new StickerEntity();
            entity.uid = listener.bean.getUniqid();
            entity.icon = listener.bean.getStickerIcon();
            entity.path = listener.history.getStickerPath(listener.bean);
            entity.name = listener.bean.getName();
            MaterialDatabaseHolder.getInstance(listener.context).database.stickerDao().delete(entity);
            listener.history.deleteRecursively(entity.path);
            d_2.a().a(new RefreshEvent(17));
            d_2.a().a(new PathEvent(entity.path, 18));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
