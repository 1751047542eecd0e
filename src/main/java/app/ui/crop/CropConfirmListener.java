/*
 * Click handler that hands the overlay's crop area to the crop listener, logs the choice, then
 * hides the crop view.
 */
package app.ui.crop;

import android.graphics.RectF;
import android.view.View;

import com.bradalio.newvideo.creator.crop.CropView;

import common.util.AppUtils;

public class CropConfirmListener implements View.OnClickListener {
    public final CropView cropView;
    public CropConfirmListener(CropView cropView) {
        this.cropView = cropView;
    }

    @Override
    public void onClick(View view) {
        // Both listener and overlay must be set for the area to be reported; hide still runs
        // either way.
        if (CropView.getCropListener(cropView) != null && CropView.getCropOverlay(cropView) != null) {
            RectF rect = CropView.getCropOverlay(cropView).getCropArea();
            CropView.getCropListener(cropView).onCropConfirmed(rect);
            try {
                // Logs "ori" or the width-to-height quotient, such as 1080/1920 = 0.5625; a
                // logging failure is caught so hide still runs.
                AppUtils.logEvent(cropView.getContext(), "MainFunc",
                        "CROP",
                        CropView.getCropOverlay(cropView).isOriginalRatio() ? "ori" : "w:h = " + rect.width() / rect.height());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cropView.hide();
    }
}
