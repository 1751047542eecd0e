/*
 * Handles a tap on a music row: a downloaded song toggles playback and moves the selection, while
 * a song not yet downloaded starts its download.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.MusicFragment;
import com.bradalio.newvideo.creator.material.bean.music.MusicBean;

import app.ui.support.download.MusicDownloadManager;

public class MusicItemClickListener implements View.OnClickListener {

    public final MusicFragment.MusicAdapter.MusicViewHolder holder;
    public final View view;

    public MusicItemClickListener(MusicFragment.MusicAdapter.MusicViewHolder holder, MusicFragment.MusicAdapter adapter, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The position is read on every click and checked against beans, so a tap on a row that is
        // being removed or rebound does nothing.
        int position = holder.getAdapterPosition();
        if (holder.adapter.beans == null || position < 0 || position >= holder.adapter.beans.size()) {
            return;
        }
        MusicBean bean = holder.adapter.beans.get(position);
        if (bean == null) {
            return;
        }
        String localPath = holder.adapter.fragment.getPath(bean);
        // While this song's net URL is still downloading, taps are ignored, so no second download
        // starts.
        if (MusicDownloadManager.getInstance().isDownloading(bean.getMusicNetUrl())) {
            return;
        }

        if (holder.adapter.fragment.isDownloaded(bean)) {
            // Tapping the song that is playing releases the player; tapping another song plays it,
            // marks it selected and redraws the row that was selected before.
            if (localPath.equals(MusicFragment.getPlayingPath(holder.adapter.fragment))) {
                MusicFragment.releasePlayer(holder.adapter.fragment);
            } else {
                MusicFragment.playMusic(holder.adapter.fragment, localPath);
                int old = holder.adapter.selectedPosition;
                holder.adapter.selectedPosition = position;
                holder.adapter.notifyItemChanged(old);
            }
            // The tapped row is redrawn in both cases.
            holder.adapter.notifyItemChanged(position);
        } else {
            if (bean.getMaterial() != null) {
                // The file is written to localPath plus .tmp and then to localPath; a bean without
                // material starts nothing.
                MusicDownloadManager.getInstance().download(true, view.getContext(), bean.getMaterial().getData_url(), localPath + ".tmp", localPath, holder.playListener);
            }
        }
    }
}
