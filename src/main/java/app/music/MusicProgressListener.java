/*
 * Shows a download's progress in one row of the music list. The progress container is made visible
 * when the download starts or reports progress, and the bar is given a fraction. On finish or
 * error, the adapter rebinds the row so it shows the new state.
 */
package app.music;

import android.view.View;

import app.ui.support.download.ProgressListener;

import com.bradalio.newvideo.creator.music.MusicOpAdapter;

public class MusicProgressListener extends ProgressListener {
    public final MusicOpAdapter.MusicViewHolder holder;

    public MusicProgressListener(MusicOpAdapter.MusicViewHolder musicViewHolder) {
        this.holder = musicViewHolder;
    }

    @Override
    public void onProgress(int current, int total) {
        if (MusicOpAdapter.MusicViewHolder.getProgressContainer(this.holder).getVisibility() == View.GONE) {
            MusicOpAdapter.MusicViewHolder.getProgressContainer(this.holder).setVisibility(View.VISIBLE);
        }
        // The bar takes a fraction from 0 to 1, e.g. 300 of 1200 gives 0.25; the 1.0f forces float
        // division, because int division would give 0 until the end.
        MusicOpAdapter.MusicViewHolder.getProgress(this.holder).setProgress((current * 1.0f) / total);
    }

    @Override
    public void onFinish() {
        MusicOpAdapter.MusicViewHolder musicViewHolder = this.holder;
        musicViewHolder.adapter.notifyItemChanged(musicViewHolder.getAdapterPosition());
    }

    @Override
    public void onStart() {
        if (MusicOpAdapter.MusicViewHolder.getProgressContainer(this.holder).getVisibility() == View.GONE) {
            MusicOpAdapter.MusicViewHolder.getProgressContainer(this.holder).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError() {
        MusicOpAdapter.MusicViewHolder musicViewHolder = this.holder;
        musicViewHolder.adapter.notifyItemChanged(musicViewHolder.getAdapterPosition());
    }
}
