/*
 * Retrofit callback for the GIF list request. A response with a body goes to GifResponseHandleTask
 * on the main-thread handler, while a failed call or a missing body resets the fragment's layout.
 */
package app.material;

import app.ui.support.ExecutorHolder;
import com.bradalio.newvideo.creator.material.GIfFragment;
import com.bradalio.newvideo.creator.material.bean.gif.GIFResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GifResponseCallback implements Callback<GIFResponse> {

    public final GIfFragment fragment;

    public GifResponseCallback(GIfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<GIFResponse> call, Throwable t) {
        fragment.postLayoutReset();
    }

    @Override
    public void onResponse(Call<GIFResponse> call, final Response<GIFResponse> response) {
        // This null check is what lets GifResponseHandleTask call body().getData() without
        // checking again.
        if (response != null && response.body() != null) {
            ExecutorHolder.MainThreadHandle handle = ExecutorHolder.MainThreadHandle.getInstance();
            GifResponseHandleTask task = new GifResponseHandleTask(this, response);
            handle.handler.post(task);
        } else {
            fragment.postLayoutReset();
        }
    }

}
