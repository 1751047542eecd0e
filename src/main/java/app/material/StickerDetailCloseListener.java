/*
 * Close handler for the sticker detail screen; it sets RESULT_CANCELED before finishing, so the
 * caller receives a cancelled result.
 */
package app.material;

import android.app.Activity;
import android.view.View;

import com.bradalio.newvideo.creator.material.StickerDetail;

public class StickerDetailCloseListener implements View.OnClickListener{

    public final StickerDetail detail;

    public StickerDetailCloseListener(StickerDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.setResult(Activity.RESULT_CANCELED);
        detail.finish();
    }
}
