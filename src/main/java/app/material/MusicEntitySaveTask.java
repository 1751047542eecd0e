/*
 * Saves the music at a given adapter position to the material database. It records the uid, icon
 * file name, local path and name, plus the remote data URL when the bean has material.
 */
package app.material;

import com.bradalio.newvideo.creator.material.MusicFragment;
import com.bradalio.newvideo.creator.material.bean.music.MusicBean;
import com.bradalio.newvideo.creator.material.bean.music.MusicEntity;

public class MusicEntitySaveTask implements Runnable {

    public final MusicFragment.MusicAdapter.MusicViewHolder holder;
    public final int position;

    public MusicEntitySaveTask(MusicFragment.MusicAdapter.MusicViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        // The position is fixed when the task is built, so it is checked again against the current
        // beans list; a null list or an out-of-range position ends the task.
        if (holder.adapter.beans == null || position < 0 || position >= holder.adapter.beans.size()) {
            return;
        }
        MusicBean bean = holder.adapter.beans.get(this.position);
        if (bean != null) {
            try {
                MusicEntity entity = new MusicEntity();
                entity.uid = bean.getUniqid();
                entity.icon = bean.getIconFileName();
                entity.path = holder.adapter.fragment.getPath(bean);
                entity.name = bean.getName();
                if (bean.getMaterial() != null) {
                    entity.netPath = bean.getMaterial().getData_url();
                }
                // The database holder gets the application context, not the item view's context.
                MaterialDatabaseHolder.getInstance(holder.itemView.getContext().getApplicationContext()).database.musicDao().insertAll(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
