/*
 * Loads the sticker history from the database. It reads every saved sticker record through the
 * sticker DAO and turns each into a StickerBean. The record's icon becomes the material's banner,
 * and name and uid are copied. The list goes to the history's RecyclerView as a
 * StickerListUpdateTask. With no records, or no RecyclerView, the history layout is reset instead.
 */
package app.material;

import com.bradalio.newvideo.creator.material.StickerFragmentHistory;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerBean;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerBeanMaterial;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerEntity;

import java.util.ArrayList;
import java.util.List;

public class StickerLoadTask implements Runnable {

    public final StickerFragmentHistory history;

    public StickerLoadTask(StickerFragmentHistory history) {
        this.history = history;
    }

    @Override
    public void run() {
        List<StickerEntity> stickers = MaterialDatabaseHolder
                .getInstance(history.getContext()).database.stickerDao().getAll();

        if (stickers != null && stickers.size() > 0 && history.recyclerView != null) {
            List list = new ArrayList();
            for (StickerEntity entity : stickers) {
                StickerBean bean = new StickerBean();
                StickerBeanMaterial material = new StickerBeanMaterial();
                material.setName(entity.name);
                material.setBanner(entity.icon);
                bean.setMaterial(material);
                bean.setUniqid(entity.uid);
                list.add(bean);
            }

            // View.post runs the list update on the RecyclerView's UI thread.
            history.recyclerView.post(new StickerListUpdateTask(this, list));
        } else {
            history.postLayoutReset();
        }
    }

}
