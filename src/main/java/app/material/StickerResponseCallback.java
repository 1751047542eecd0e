/*
 * Retrofit callback for the sticker list request. Only a successful response with a body is
 * handed, as a StickerListLoadTask, to the main-thread handler. A failed call, a non-2xx status or
 * a missing body resets the fragment's layout.
 */
package app.material;

import app.ui.support.ExecutorHolder;
import app.common.utils.AppUtils;
import com.bradalio.newvideo.creator.material.StickerFragment;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StickerResponseCallback implements Callback<StickerResponse> {

    public final StickerFragment fragment;

    public StickerResponseCallback(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<StickerResponse> call, final Response<StickerResponse> response) {
        // isSuccessful is false for any status outside 200–299, so such a response takes the reset
        // path even when it has a body.
        if (!response.isSuccessful() || response.body() == null) {
            fragment.postLayoutReset();
            return;
        }
        ExecutorHolder.MainThreadHandle handle = ExecutorHolder.MainThreadHandle.getInstance();
        StickerListLoadTask task = new StickerListLoadTask(this, response);
        handle.handler.post(task);

    }

    @Override
    public void onFailure(Call<StickerResponse> call, Throwable t) {
        // The error message is logged only when a throwable is given; the layout is reset either
        // way.
        if (t != null) {
            AppUtils.log("error", t.getMessage());
        }

        fragment.postLayoutReset();
    }

}
