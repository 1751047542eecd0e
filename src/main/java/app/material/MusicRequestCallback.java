package app.material;

import com.bradalio.newvideo.creator.material.MusicFragment;
import com.bradalio.newvideo.creator.material.bean.music.MusicResponse;

import app.ui.support.ExecutorHolder;

import b.h.b.b.a.e_2;

import i.D;
import i.b_2;
import i.d_2;

/**
 * Handles the result of the music list request
 */
public class MusicRequestCallback implements d_2<MusicResponse> {

    public final MusicFragment fragment;

    public MusicRequestCallback(MusicFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Success path: applying the response is moved to the main thread handler.
     */
    @Override
    public void a(b_2<MusicResponse> call, D<MusicResponse> response) {
        ExecutorHolder.MainThreadHandler.get().handler.post(new MusicListApplyTask(this, response));
    }

    /**
     * Failure path: the message is logged only for a non-null throwable, and the layout is always
     * reset.
     */
    @Override
    public void a(b_2<MusicResponse> call, Throwable t) {
        if (t != null) {
            e_2.c("error", t.getMessage());
        }
        fragment.postLayoutReset();
    }
}
