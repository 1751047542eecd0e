/*
 * Shows a delete confirmation for a single image with no layout of its own. The image is taken
 * from a static handoff field that the launcher must set before starting the activity. The handoff
 * is cleared as soon as it is read, and closing the dialog finishes the activity.
 */
package com.quanevex.screen.recorder.ui.activity;

import app.database.image.ImageItem;
import app.database.image.ImageRepository;
import app.recorder.util.RecorderUtils;
import app.ui.dialog.MessageDialog;
import app.ui.listener.ImageDeleteDialogListener;

import com.blankj.utilcode.util.ToastUtils;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseActivity1;

import java.io.File;

public class ImageDeleteActivity extends BaseActivity1 {
    /**
     * Read once in initData and then nulled, so a second launch without setting it again passes
     * null to the dialog.
     */
    public static ImageItem pendingImage;

    public MessageDialog dialog;
    public ImageItem currentImage;
    @Override
    public boolean useDefaultStatusBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.currentImage = null;
    }

    @Override
    public void initData() {
        ImageItem image = this.currentImage = pendingImage;
        pendingImage = null;
        // The dialog is built only once per activity instance and reused after that.
        if (this.dialog == null) {
            this.dialog = RecorderUtils.createMessageDialog(this);
            this.dialog.setTitle(R.string.share_image);
            // The warning text is formatted with a count of 1.
            this.dialog.setMessage(String.format(getResources().getString(R.string.image_delete_warning), new Object[]{Integer.valueOf(1)}));
            this.dialog.setFinishOnClose(true);
            this.dialog.setListener(new ImageDeleteDialogListener(this));
        }
        this.dialog.showWithItem(image);
    }

    /**
     * Static entry point that forwards to removeIfMissing.
     */
    public static boolean removeMissingImage(ImageDeleteActivity activity, ImageItem item) {
        return activity.removeIfMissing(item);
    }

    /**
     * Returns false when the file still exists. Otherwise it shows a toast, drops the stale entry
     * from the shared image repository and returns true.
     */
    public final boolean removeIfMissing(ImageItem item) {
        if (new File(item.path).exists()) {
            return false;
        }
        ToastUtils.showShort(R.string.image_duplicate);
        ImageRepository.RepositoryHolder.instance.remove(item);
        return true;
    }
}
