/*
 * Builds the sticker list from a response. Only the first group in the data is used; its stickers
 * are sorted and shown through a new StickerAdapter whose listener is the fragment.
 */
package app.material;

import com.bradalio.newvideo.creator.material.StickerAdapter;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerBean;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerGroupBean;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerResponse;

import retrofit2.Response;

import java.util.Collections;
import java.util.List;

public class StickerListLoadTask implements Runnable {

    public final StickerResponseCallback holder;
    public final Response<StickerResponse> response;

    public StickerListLoadTask(StickerResponseCallback holder, Response<StickerResponse> response) {
        this.holder = holder;
        this.response = response;
    }

    @Override
    public void run() {
        // A null response or body does nothing at all, and the layout is neither updated nor
        // reset.
        if (response != null && response.body() != null) {
            StickerResponse body = response.body();
            if (body.getData() != null && body.getData().size() > 0) {
                StickerGroupBean groupBean = body.getData().get(0);
                // A null first group, a group without stickers or a fragment without a
                // RecyclerView also leaves the layout as it was.
                if (groupBean != null && groupBean.getConf() != null && holder.fragment.recyclerView != null) {
                    List<StickerBean> stickers = groupBean.getConf();
                    Collections.sort(stickers);
                    StickerAdapter adapter = new StickerAdapter(stickers);
                    adapter.setListener(holder.fragment);
                    holder.fragment.recyclerView.setAdapter(adapter);
                    holder.fragment.postLayoutUpdate();
                }
            } else {
                // Only empty or missing data resets the layout.
                holder.fragment.postLayoutReset();
            }
        }
    }
}
