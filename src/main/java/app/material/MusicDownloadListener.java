/*
 * Ties download callbacks to one music row's holder: it shows progress while the download runs and
 * has the adapter redraw the row when it ends or fails.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.MusicFragment;

import app.ui.support.download.ProgressListener;

/**
 * Used to update UI when status of download changed
 */
public class MusicDownloadListener extends ProgressListener {

    public final MusicFragment.MusicAdapter.MusicViewHolder holder;

    public MusicDownloadListener(MusicFragment.MusicAdapter.MusicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onProgress(int progress, int total) {
        if (holder.progressView != null) {
            // Progress is a fraction, e.g. 3 of 12 gives 0.25; the float cast stops integer
            // division from rounding it to 0.
            holder.progressView.setProgress((float) progress / total);
        }
    }

    @Override
    public void onError() {
        holder.adapter.notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public void onStart() {
        if (holder.progressView != null) {
            holder.progressView.setVisibility(View.VISIBLE);
        }
        if (holder.applyText != null) {
            holder.applyText.setVisibility(View.GONE);
        }
        if (holder.selectedIcon != null) {
                holder.selectedIcon.setVisibility(View.GONE);
            }
    }

    @Override
    public void onFinish() {
        // The position comes from the holder's reportAdapterPosition helper, whereas onError uses
        // getAdapterPosition.
        int position = MusicFragment.MusicAdapter.MusicViewHolder.reportAdapterPosition(holder);
        holder.adapter.notifyItemChanged(position);
    }
}
