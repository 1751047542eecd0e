/*
 * Main-thread step that turns a GIF response into the fragment's list. The group list is sorted
 * and wrapped in a new GifAdapter, with the fragment as both listener and item listener. The
 * adapter is then attached to the RecyclerView and the layout is updated. An empty or null list,
 * or a missing RecyclerView, resets the layout instead.
 */
package app.material;

import com.bradalio.newvideo.creator.material.GifAdapter;
import com.bradalio.newvideo.creator.material.bean.gif.GIFGroupBean;
import com.bradalio.newvideo.creator.material.bean.gif.GIFResponse;
import retrofit2.Response;

import java.util.Collections;
import java.util.List;

public class GifResponseHandleTask implements Runnable {

    public final GifResponseCallback owner;
    public final Response<GIFResponse> response;

    public GifResponseHandleTask(GifResponseCallback owner, Response<GIFResponse> response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {

        // body() is non-null here because GifResponseCallback posts this task only after checking
        // it.
        List<GIFGroupBean> gifs = response.body().getData();
        if (gifs != null && gifs.size() > 0 && owner.fragment.recyclerView != null) {
            // Sorts the response's own list in place, by GIFGroupBean's natural order.
            Collections.sort(gifs);

            owner.fragment.gifAdapter = new GifAdapter(gifs);
            owner.fragment.gifAdapter.setListener(owner.fragment);
            owner.fragment.gifAdapter.setItemListener(owner.fragment);
            owner.fragment.recyclerView.setAdapter(owner.fragment.gifAdapter);
            owner.fragment.postLayoutUpdate();
        } else {
            owner.fragment.postLayoutReset();
        }
    }

}
