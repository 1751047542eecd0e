/*
 * Handles the image preview dialog. Confirm does nothing, while the other button deletes the image
 * file and, only when deletion succeeds, removes the item from the repository and closes the
 * preview.
 */
package app.ui.listener;

import app.database.image.ImageItem;
import app.database.image.ImageRepository;
import app.ui.dialog.MessageDialogListener;

import com.quanevex.screen.recorder.base.BaseDialog;
import com.quanevex.screen.recorder.ui.activity.ImagePreActivity;

import java.io.File;

public class ImagePreDialogListener implements MessageDialogListener {
    public final ImagePreActivity activity;

    public ImagePreDialogListener(ImagePreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(BaseDialog dialog, ImageItem item) {
    }

    @Override
    public void onOther(BaseDialog dialog, ImageItem item) {
        if (ImagePreActivity.removeMissingImage(activity, item)) {
            return;
        }

        File file = new File(item.path);
        // A failed delete leaves both the repository and the activity as they are.
        boolean deleted = file.delete();
        if (deleted) {
            ImageRepository.RepositoryHolder.instance.remove(item);
            activity.finish();
        }
    }
}
