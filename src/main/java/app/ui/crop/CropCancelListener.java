/*
 * Click handler that closes the crop view with hide, leaving any crop listener uninformed of the
 * current area.
 */
package app.ui.crop;

import android.view.View;

import com.bradalio.newvideo.creator.crop.CropView;

public class CropCancelListener implements View.OnClickListener {

    public final CropView cropView;

    public CropCancelListener(CropView cropView) {
        this.cropView = cropView;
    }

    @Override
    public void onClick(View view) {
        cropView.hide();
    }
}
