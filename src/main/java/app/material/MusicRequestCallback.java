/*
 * Retrofit callback for the music list request. Any response, successful or not, goes to a
 * MusicListApplyTask on the main-thread handler, while a failure is logged and resets the
 * fragment's layout.
 */
package app.material;

import com.bradalio.newvideo.creator.material.MusicFragment;
import com.bradalio.newvideo.creator.material.bean.music.MusicResponse;

import app.ui.support.ExecutorHolder;

import app.common.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the result of the music list request
 */
public class MusicRequestCallback implements Callback<MusicResponse> {

    public final MusicFragment fragment;

    public MusicRequestCallback(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<MusicResponse> call, Response<MusicResponse> response) {
        ExecutorHolder.MainThreadHandle.getInstance().handler.post(new MusicListApplyTask(this, response));
    }

    @Override
    public void onFailure(Call<MusicResponse> call, Throwable t) {
        // A null throwable is not logged, but the layout is still reset.
        if (t != null) {
            AppUtils.log("error", t.getMessage());
        }
        fragment.postLayoutReset();
    }
}
