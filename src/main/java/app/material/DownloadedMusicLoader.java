/*
 * Reads every saved music entity from the material database and turns each into a MusicBean. The
 * list goes to an AdapterUpdateTask posted on the history screen's RecyclerView, so the adapter
 * change happens on the UI thread.
 */
package app.material;

import com.bradalio.newvideo.creator.material.MusicFragmentHistory;
import com.bradalio.newvideo.creator.material.bean.music.MusicBean;
import com.bradalio.newvideo.creator.material.bean.music.MusicEntity;
import com.bradalio.newvideo.creator.material.bean.music.MusicMaterial;

import java.util.ArrayList;
import java.util.List;

/**
 * Used load history music from database
 */
public class DownloadedMusicLoader implements Runnable {

    public final MusicFragmentHistory history;

    public DownloadedMusicLoader(MusicFragmentHistory history) {
        this.history = history;
    }

    @Override
    public void run() {
        List<MusicEntity> all = MaterialDatabaseHolder.getInstance(history.getContext()).database.musicDao().getAll();
        // A null or empty table, or a history screen with no RecyclerView yet, resets the layout
        // and stops here, and no adapter is built.
        if (all == null || all.size() <= 0 || null == history.recyclerView) {
            history.postLayoutReset();
            return;
        }
        List<MusicBean> musics = new ArrayList<>();
        for (MusicEntity entity : all) {
            // Only the name, the icon (stored as album) and the uid are copied, and the entity's
            // path is not carried into the bean.
            MusicBean bean = new MusicBean();
            MusicMaterial material = new MusicMaterial();
            material.setName(entity.name);
            material.setAlbum(entity.icon);
            bean.setMaterial(material);
            bean.setUniqid(entity.uid);
            musics.add(bean);
        }

        history.recyclerView.post(new AdapterUpdateTask(this, musics));
    }
}
