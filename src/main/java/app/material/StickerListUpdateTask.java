/*
 * UI-thread task, posted by StickerLoadTask, that shows the loaded sticker beans in the history
 * screen's list.
 */
package app.material;

import com.bradalio.newvideo.creator.material.DownloadedAdapter;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerBean;

import java.util.List;

public class StickerListUpdateTask implements Runnable {

    public final StickerLoadTask owner;
    public final List stickers;

    public StickerListUpdateTask(StickerLoadTask owner, List stickers) {
        this.owner = owner;
        this.stickers = stickers;
    }

    @Override
    public void run() {
        // The layout is updated before the new adapter is created, stored on the history, given
        // the history as listener and attached.
        owner.history.postLayoutUpdate();
        owner.history.adapter = new DownloadedAdapter<StickerBean>(stickers);
        owner.history.adapter.setListener(owner.history);
        owner.history.recyclerView.setAdapter(owner.history.adapter);
    }

}
