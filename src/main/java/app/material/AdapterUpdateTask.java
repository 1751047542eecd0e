/*
 * Runs on the UI thread once DownloadedMusicLoader has built the history list, and installs a
 * fresh DownloadedAdapter over those items, with the history screen as its listener.
 */
package app.material;

import com.bradalio.newvideo.creator.material.DownloadedAdapter;
import com.bradalio.newvideo.creator.material.bean.music.MusicBean;

import java.util.List;

public class AdapterUpdateTask implements Runnable {

    public final DownloadedMusicLoader task;
    public final List items;

    public AdapterUpdateTask(DownloadedMusicLoader task, List items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        task.history.postLayoutUpdate();
        // Each run builds a new adapter that replaces any earlier one, so the list is rebuilt, not
        // merged.
        task.history.adapter = new DownloadedAdapter<MusicBean>(items);
        task.history.adapter.setListener(task.history);
        task.history.recyclerView.setAdapter(task.history.adapter);
    }
}
