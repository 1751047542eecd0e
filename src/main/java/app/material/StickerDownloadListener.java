/*
 * Shows a sticker zip download on the detail screen's progress bar and apply button, and when the
 * download finishes it calls the detail's download method.
 */
package app.material;

import android.graphics.Color;
import android.view.View;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.material.StickerDetail;

import app.ui.support.download.ProgressListener;

public class StickerDownloadListener extends ProgressListener {

    public final StickerApplyClickListener listener;

    public StickerDownloadListener(StickerApplyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(int progress, int total) {
        // Progress becomes a whole percentage, e.g. 512 of 2048 gives 25, and the button text is
        // read back from the bar, giving "25 %".
        StickerDetail.getProgressBar(listener.detail).setProgress((int) (((float) progress / total) * 100));
        StickerDetail.getApplyButton(listener.detail).setText(StickerDetail.getProgressBar(listener.detail).getProgress() + " %");
    }

    @Override
    public void onError() {
        StickerDetail.getProgressBar(listener.detail).setVisibility(View.GONE);
        // On error the bar hides, the button reads Error Retry and its rounded background is
        // restored.
        StickerDetail.getApplyButton(listener.detail).setText("Error Retry");
        StickerDetail.getApplyButton(listener.detail).setBackgroundResource(R.drawable.d_50_corner_solid);
    }

    @Override
    public void onStart() {
        StickerDetail.getApplyButton(listener.detail).setBackgroundColor(Color.TRANSPARENT);
        StickerDetail.getProgressBar(listener.detail).setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        StickerDetail.getProgressBar(listener.detail).setVisibility(View.GONE);
        StickerDetail.getApplyButton(listener.detail).setText("Apply");
        StickerDetail.getApplyButton(listener.detail).setBackgroundResource(R.drawable.d_50_corner_solid);
        // detail.download runs only after the button reads Apply again.
        listener.detail.download();
    }

}
