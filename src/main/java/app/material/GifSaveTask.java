/*
 * Records a downloaded GIF in the material database. It takes the bean at a fixed list position
 * and builds a GIFEntity from its uid, icon, name and the listener's file path. The entity is then
 * inserted through the gif DAO.
 */
package app.material;

import com.bradalio.newvideo.creator.material.GifListAdapter;
import com.bradalio.newvideo.creator.material.bean.gif.GIFBean;
import com.bradalio.newvideo.creator.material.bean.gif.GIFEntity;

public class GifSaveTask implements Runnable {

    public final GifListAdapter.ItemViewHolder holder;
    public final int position;

    public GifSaveTask(GifListAdapter.ItemViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {

        // The position was fixed when the task was built, so it is checked again against the
        // current list size. An out-of-range position or a null bean saves nothing.
        if (holder.outer.items != null
                && position >= 0 && position < holder.outer.items.size()) {
            GIFBean bean = holder.outer.items.get(position);

            if (bean != null) {
                try {
                    GIFEntity entity = new GIFEntity();
                    entity.uid = bean.getUniqid();
                    entity.icon = bean.getIconFileName();
                    entity.path = holder.outer.listener.getPath(bean);
                    entity.name = bean.getName();
                    // getInstance uses its context only on the first call ever made, and here that
                    // context is the application context.
                    MaterialDatabaseHolder.getInstance(holder.itemView.getContext().getApplicationContext())
                            .database.gifDao().insertAll(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
