/*
 * Previews one image and offers back, share, edit and delete actions. The image comes from a
 * static handoff field that is cleared once read, and Glide loads it by file path into the
 * preview. Edit seeds the media picker's result list with the image before opening the video
 * editor. Delete shows a confirmation dialog whose listener works with this activity.
 */
package com.quanevex.screen.recorder.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.database.image.ImageItem;
import app.database.image.ImageRepository;
import app.floatwindow.FileSharer;
import app.floatwindow.MediaUtils;
import app.recorder.util.RecorderUtils;
import app.ui.dialog.MessageDialog;
import app.ui.listener.ImagePreDialogListener;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseActivity1;
import com.bradalio.newvideo.creator.VideoMainActivity;
import com.bradalio.newvideo.creator.picker.MediaPickerActivity;

import java.io.File;

public class ImagePreActivity extends BaseActivity1 {
    /**
     * Set by the launcher before starting this activity; initData copies it into currentImage and
     * then clears it.
     */
    public static ImageItem pendingImage;

    public MessageDialog dialog;
    public ImageItem currentImage;
    public ImageView imageView;

    @Override
    public boolean useDefaultStatusBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pre_image;
    }

    /**
     * One handler serves all four buttons and picks the action by view id; any other id does
     * nothing.
     */
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_pre_back:
                finish();
                return;
            case R.id.image_pre_share:
                try {
                    // Any exception from sharing is swallowed, and the screen stays open
                    // afterwards.
                    FileSharer.share(new File(currentImage.path), true);
                } catch (Exception ex) {
                    // errors are ignored
                }
                return;
            case R.id.image_pre_edit:
                // edit
                MediaPickerActivity.resetResultMedia().add(MediaUtils.createImageMedia(currentImage));
                startActivity(new Intent(this, VideoMainActivity.class));
                // The preview closes so that returning from the editor does not land back on it.
                finish();
                return;
            case R.id.image_pre_delete:
                // The dialog is created on the first delete tap and reused for later taps.
                if (this.dialog == null) {
                    this.dialog = RecorderUtils.createMessageDialog(this);
                    this.dialog.setTitle(R.string.share_image);
                    this.dialog.setMessage(String.format(getResources().getString(R.string.image_delete_warning), new Object[]{1}));
                    // Unlike the standalone delete screen, the dialog does not finish the activity
                    // when it closes.
                    this.dialog.setListener(new ImagePreDialogListener(this));
                }
                this.dialog.showWithItem(this.currentImage);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.currentImage = null;
    }

    @Override
    public void initData() {
        this.currentImage = pendingImage;
        pendingImage = null;
        // Without an image or a bound view, nothing is loaded and the preview stays blank.
        if (this.currentImage != null && this.imageView != null) {
            Glide.with(this).load(this.currentImage.path).into(this.imageView);
        }
    }

    @Override
    public void initView() {
        // All four buttons route to onClick; imageView is bound here, before initData loads the
        // image into it.
        this.findViewById(R.id.image_pre_delete).setOnClickListener(this::onClick);
        this.findViewById(R.id.image_pre_edit).setOnClickListener(this::onClick);
        this.findViewById(R.id.image_pre_share).setOnClickListener(this::onClick);
        this.findViewById(R.id.image_pre_back).setOnClickListener(this::onClick);
        this.imageView = (ImageView) findViewById(R.id.image_pre);
    }

    public static boolean removeMissingImage(ImagePreActivity activity, ImageItem item) {
        return activity.removeIfMissing(item);
    }

    /**
     * Returns false when the file still exists. Otherwise it shows a toast, removes the entry from
     * the shared image repository and returns true.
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
