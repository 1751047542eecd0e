/*
 * Loads the GIF history from the database. It reads every saved GIF record through the gif DAO and
 * turns each into a GIFBean that carries only its name, icon and uid. The list is posted to the
 * history's RecyclerView as a GifListUpdateTask. If there are no records, or no RecyclerView, the
 * history layout is reset instead.
 */
package app.material;

import com.bradalio.newvideo.creator.material.GIFFragmentHistory;
import com.bradalio.newvideo.creator.material.bean.gif.GIFBean;
import com.bradalio.newvideo.creator.material.bean.gif.GIFBeanMaterial;
import com.bradalio.newvideo.creator.material.bean.gif.GIFEntity;

import java.util.ArrayList;
import java.util.List;

public class GifLoadTask implements Runnable {

    public final GIFFragmentHistory history;

    public GifLoadTask(GIFFragmentHistory history) {
        this.history = history;
    }

    @Override
    public void run() {
        List<GIFEntity> gifs = MaterialDatabaseHolder.getInstance(history.getContext())
                .database.gifDao().getAll();

        if (gifs != null && gifs.size() > 0 && history.recyclerView != null) {
            List list = new ArrayList();
            for (GIFEntity entity : gifs) {
                GIFBean bean = new GIFBean();
                GIFBeanMaterial material = new GIFBeanMaterial();
                material.setName(entity.name);
                material.setIcon(entity.icon);
                bean.setMaterial(material);
                bean.setUniqid(entity.uid);
                list.add(bean);
            }

            // View.post queues the adapter swap on the RecyclerView's UI thread, where view
            // changes must happen.
            history.recyclerView.post(new GifListUpdateTask(this, list));
        } else {
            history.postLayoutReset();
        }
    }

}
