/*
 * Mirrors a GIF download's progress into one row of GifListAdapter. On start it swaps the download
 * button for a progress bar, then it fills the bar as bytes arrive and redraws the row on finish
 * or error.
 */
package app.material;

import android.view.View;

import app.ui.support.download.ProgressListener;
import com.bradalio.newvideo.creator.material.GifListAdapter;

public class GifDownloadProgressListener extends ProgressListener {

    public final GifListAdapter.ItemViewHolder holder;

    public GifDownloadProgressListener(GifListAdapter.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onProgress(int currentSize, int totalSize) {
        // Float division gives the percentage: 512 of 2048 bytes is 0.25 × 100 = 25. If totalSize
        // is 0, the result is NaN or infinity, which the int cast turns into 0 or
        // Integer.MAX_VALUE.
        GifListAdapter.ItemViewHolder.getProgressBar(holder)
                .setProgress((int) (((float) currentSize / (float) totalSize) * 100.0F));
    }

    @Override
    public void onError() {
        holder.outer.notifyItemChanged(holder.getAdapterPosition());

    }

    @Override
    public void onStart() {
        // Swap the download button for the progress bar once
        if (GifListAdapter.ItemViewHolder.getProgressBar(holder).getVisibility() == View.GONE) {
            GifListAdapter.ItemViewHolder.getProgressBar(holder).setVisibility(View.VISIBLE);
            GifListAdapter.ItemViewHolder.getDownloadView(holder).setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        // The row redrawn is the one at the position startDownload returns, not the holder's
        // current adapter position.
        int position = GifListAdapter.ItemViewHolder.startDownload(holder);
        holder.outer.notifyItemChanged(position);
    }
}
