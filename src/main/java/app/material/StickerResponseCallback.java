package app.material;

import app.ui.support.ExecutorHolder;
import common.utils.AppUtils;
import com.bradalio.newvideo.creator.material.StickerFragment;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerResponse;
import i.D;
import i.b_2;
import i.d_2;

public class StickerResponseCallback implements d_2<StickerResponse> {

    public final StickerFragment fragment;

    public StickerResponseCallback(StickerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Hands the response to StickerListLoadTask through the main thread handler.
     */
    @Override
    public void a(b_2<StickerResponse> call, final D<StickerResponse> response) {
        ExecutorHolder.MainThreadHandle handle = ExecutorHolder.MainThreadHandle.getInstance();
        StickerListLoadTask task = new StickerListLoadTask(this, response);
        handle.handler.post(task);

    }

    /**
     * The message is logged only when a throwable is present. The layout is reset either way.
     */
    @Override
    public void a(b_2<StickerResponse> call, Throwable t) {
        if (t != null) {
            AppUtils.log("error", t.getMessage());
        }

        fragment.postLayoutReset();
    }

}
