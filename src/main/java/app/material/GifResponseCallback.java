package app.material;

import app.ui.support.ExecutorHolder;
import com.bradalio.newvideo.creator.material.GIfFragment;
import com.bradalio.newvideo.creator.material.bean.gif.GIFResponse;
import i.D;
import i.b_2;
import i.d_2;

public class GifResponseCallback implements d_2<GIFResponse> {

    public final GIfFragment fragment;

    public GifResponseCallback(GIfFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The throwable is ignored, and any failure just resets the layout.
     */
    @Override
    public void a(b_2<GIFResponse> call, Throwable t) {
        fragment.postLayoutReset();
    }

    @Override
    public void a(b_2<GIFResponse> call, final D<GIFResponse> response) {
        // A null response or body resets the layout on the calling thread, without posting.
        if (response != null && response.b != null) {
            ExecutorHolder.MainThreadHandle handle = ExecutorHolder.MainThreadHandle.getInstance();
            GifResponseHandleTask task = new GifResponseHandleTask(this, response);
            handle.handler.post(task);
        } else {
            fragment.postLayoutReset();
        }
    }

}
