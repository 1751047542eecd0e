/*
 * Runs on the main thread with the music list response. It sorts the returned groups and appends
 * them to the fragment's group list, then builds tabs from that list, or resets the layout if the
 * list is empty.
 */
package app.material;

import com.bradalio.newvideo.creator.material.MusicFragment;
import com.bradalio.newvideo.creator.material.bean.music.MusicGroupBean;
import com.bradalio.newvideo.creator.material.bean.music.MusicResponse;

import retrofit2.Response;

import java.util.Collections;
import java.util.List;

public class MusicListApplyTask implements Runnable {

    public final Response<MusicResponse> response;
    public final MusicRequestCallback handler;

    public MusicListApplyTask(MusicRequestCallback handler, Response<MusicResponse> response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void run() {
        if (response != null && response.body() != null) {
            MusicResponse musicResponse = response.body();
            if (musicResponse.getData() != null && musicResponse.getData().size() > 0) {
                List<MusicGroupBean> groupBeans = musicResponse.getData();
                // Groups are ordered by their own compareTo.
                Collections.sort(groupBeans);
                MusicFragment.getMusicGroups(handler.fragment).addAll(groupBeans);
            }
        }
        // The check covers the whole list, so a failed or empty response still builds tabs when
        // groups, such as LocalMusicLoader's Local group, are already there.
        if (MusicFragment.getMusicGroups(handler.fragment).size() > 0) {
            handler.fragment.postLayoutUpdate();
            MusicFragment.setupTabs(handler.fragment, MusicFragment.getMusicGroups(handler.fragment));
        } else {
            handler.fragment.postLayoutReset();
        }
    }
}
