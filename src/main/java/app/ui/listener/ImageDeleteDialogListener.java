/*
 * Handles the image delete dialog. Confirm simply closes the activity, while the other button
 * deletes the image file and, on success, drops the item from the image repository and closes the
 * activity.
 */
package app.ui.listener;

import app.database.image.ImageItem;
import app.database.image.ImageRepository;
import app.ui.dialog.MessageDialogListener;

import com.quanevex.screen.recorder.base.BaseDialog;
import com.quanevex.screen.recorder.ui.activity.ImageDeleteActivity;

import java.io.File;

public class ImageDeleteDialogListener implements MessageDialogListener {
    public final ImageDeleteActivity activity;

    public ImageDeleteDialogListener(ImageDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(BaseDialog dialog, ImageItem item) {
        activity.finish();
    }

    @Override
    public void onOther(BaseDialog dialog, ImageItem item) {
        // When removeMissingImage returns true, handling stops here. If File.delete returns false,
        // the activity stays open and the repository is untouched.
        if (ImageDeleteActivity.removeMissingImage(activity, item)) {
            return;
        }
        File file = new File(item.path);
        boolean deleted = file.delete();
        if (deleted) {
            ImageRepository.RepositoryHolder.instance.remove(item);
            activity.finish();
        }
    }
}
