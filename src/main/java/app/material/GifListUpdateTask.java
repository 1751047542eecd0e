/*
 * Runs on the UI thread, where GifLoadTask posts it, to show the loaded GIF beans in the history
 * screen's list.
 */
package app.material;

import com.bradalio.newvideo.creator.material.DownloadedAdapter;
import com.bradalio.newvideo.creator.material.bean.gif.GIFBean;

import java.util.List;

public class GifListUpdateTask implements Runnable {

    public final GifLoadTask owner;
    public final List gifs;

    public GifListUpdateTask(GifLoadTask owner, List gifs) {
        this.owner = owner;
        this.gifs = gifs;
    }

    @Override
    public void run() {
        owner.history.postLayoutUpdate();

        // The adapter is stored on the history first, so that setListener and setAdapter act on
        // this new instance.
        owner.history.adapter = new DownloadedAdapter<GIFBean>(gifs);
        owner.history.adapter.setListener(owner.history);
        owner.history.recyclerView.setAdapter(owner.history.adapter);
    }

}
