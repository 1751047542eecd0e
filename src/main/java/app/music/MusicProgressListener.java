package app.music;

import app.ui.support.download.ProgressListener;

import com.bradalio.newvideo.creator.music.MusicOpAdapter;

public class MusicProgressListener extends ProgressListener {
    public final MusicOpAdapter.MusicViewHolder holder;

    public MusicProgressListener(MusicOpAdapter.MusicViewHolder musicViewHolder) {
        this.holder = musicViewHolder;
    }

    @Override
    public void onProgress(int i, int i2) {
        if (MusicOpAdapter.MusicViewHolder.getProgressContainer(this.holder).getVisibility() == 8) {
            MusicOpAdapter.MusicViewHolder.getProgressContainer(this.holder).setVisibility(0);
        }
        MusicOpAdapter.MusicViewHolder.getProgress(this.holder).setProgress((i * 1.0f) / i2);
    }

    @Override
    public void onFinish() {
        MusicOpAdapter.MusicViewHolder musicViewHolder = this.holder;
        musicViewHolder.adapter.notifyItemChanged(musicViewHolder.getAdapterPosition());
    }

    @Override
    public void onStart() {
        if (MusicOpAdapter.MusicViewHolder.getProgressContainer(this.holder).getVisibility() == 8) {
            MusicOpAdapter.MusicViewHolder.getProgressContainer(this.holder).setVisibility(0);
        }
    }

    @Override
    public void onError() {
        MusicOpAdapter.MusicViewHolder musicViewHolder = this.holder;
        musicViewHolder.adapter.notifyItemChanged(musicViewHolder.getAdapterPosition());
    }
}
