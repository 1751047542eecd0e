/*
 * Records the detail screen's sticker in the material database with its uid, icon, local path and
 * name, then posts a PathEvent with code 19 and that path.
 */
package app.material;

import com.bradalio.newvideo.creator.material.StickerDetail;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerEntity;

import app.video.editor.main.event.PathEvent;

import org.greenrobot.eventbus.EventBus;

public class StickerSaveTask implements Runnable {

    public final StickerDetail detail;

    public StickerSaveTask(StickerDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        // With no sticker, nothing is saved or posted.
        if (StickerDetail.getSticker(detail) != null) {
            try {
                StickerEntity entity = new StickerEntity();
                entity.uid = StickerDetail.getSticker(detail).getUniqid();
                entity.icon = StickerDetail.getSticker(detail).getStickerIcon();
                entity.path = detail.getPath(StickerDetail.getSticker(detail));
                entity.name = StickerDetail.getSticker(detail).getName();
                MaterialDatabaseHolder.getInstance(detail.getApplicationContext()).database.stickerDao().insertAll(entity);
                // The event follows the insert inside the try, so a failed insert prints its
                // exception and posts nothing.
                EventBus.getDefault().post(new PathEvent(detail.getPath(StickerDetail.getSticker(detail)), 19));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
