/*
 * Shows the result of a finished recording, looked up by the "file_path" extra, with a preview
 * thumbnail and action buttons. One click handler dispatches cancel, share, delete, edit, play and
 * per-app share buttons. The buttons are wired only after the repository finds the item. Edit and
 * play each start MainActivity together with the target screen as a two-activity stack. Before
 * play, and in the delete-dialog helper, the file is checked on disk, and if it is missing the
 * stale repository entry is removed.
 */
package com.quanevex.screen.recorder.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.video.db.VideoItem;
import app.video.db.VideoItemRepository;
import app.recorder.util.RecorderUtils;
import app.ui.listener.RecordResultDeleteListener;
import app.ui.dialog.ConfirmDialog;
import app.floatwindow.AppPackages;
import app.floatwindow.FileSharer;
import app.floatwindow.MediaUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseActivity1;
import com.bradalio.newvideo.creator.VideoMainActivity;
import com.bradalio.newvideo.creator.picker.MediaPickerActivity;
import com.bradalio.newvideo.creator.play.VideoMedia;

import java.io.File;

public class RecordResultActivity extends BaseActivity1 {

    public VideoItem recordItem;
    public ImageView previewImage;

    public ConfirmDialog shareDialog;

    public VideoItemRepository presenter;

    /**
     * Static entry to checkFileExists. It returns true when the file is missing, and the item has
     * then already been deleted.
     */
    public static boolean isItemFileMissing(RecordResultActivity activity, VideoItem item) {
        return activity.checkFileExists(item);
    }

    public static VideoItemRepository getPresenter(RecordResultActivity activity) {
        return activity.presenter;
    }

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is needed.
     */
    public static void start(String filePath) {
        Intent intent = new Intent(Utils.getApp(), RecordResultActivity.class);
        intent.putExtra("file_path", filePath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(intent, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after finish so that closing uses the same fade as opening.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    // returns true when the file is gone; the stale item is then removed
    public final boolean checkFileExists(VideoItem item) {
        if (!new File(item.path).exists()) {
            ToastUtils.showShort(R.string.please_reimport_file);
            presenter.deleteVideoItems(item);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Every button using this handler is wired only after recordItem is set, so recordItem is
     * non-null when a click arrives.
     */
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            RecorderUtils.reportEventValue("analysis", "record_result", "cancel");
            finish();
        } else if (id == R.id.share_to_other || id == R.id.share_to_other_1) {
            FileSharer.share(new File(recordItem.path), false);
            RecorderUtils.reportEventValue("analysis", "record_result", "share");
        } else if (id == R.id.delete) {
            VideoItem item = this.recordItem;
            // The dialog is built once and reused. The message is formatted with a count of 1, and
            // showWithItem hands it the current item on each show.
            if (shareDialog == null) {
                shareDialog = RecorderUtils.createConfirmDialog(this);
                shareDialog.setTitle(R.string.sure_to_delete);
                shareDialog.setMessage(String.format(getResources().getString(R.string.can_not_undo), 1));
                shareDialog.setCallback(new RecordResultDeleteListener(this));
            }
            shareDialog.showWithItem(item);
        } else if (id == R.id.edit) {
            if (this.recordItem == null) {
                return;
            }

            VideoMedia media = MediaUtils.createVideoMedia(this, this.recordItem);
            MediaPickerActivity.resetResultMedia().add(media);
            Intent videoIntent = new Intent(this, VideoMainActivity.class);
            Intent mainIntent = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes activities above an existing MainActivity, so back from the editor
            // or player returns to the main page. Edit leaves this screen open, while play
            // finishes it.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Utils.getApp().startActivities(new Intent[] { mainIntent, videoIntent });

            RecorderUtils.reportEventValue("analysis", "record_result", "edit");
        } else if (id == R.id.play) {
            // A missing file shows a toast and deletes the item, and playback is skipped.
            if (checkFileExists(recordItem)) return;
            try {
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Intent playIntent = new Intent(this, PlayActivity.class)
                        .putExtra("play_item", MediaUtils.createVideoMedia(this, recordItem));

                Utils.getApp().startActivities(new Intent[] { mainIntent, playIntent });

                RecorderUtils.reportEventValue("analysis", "record_result", "play");
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.youtube) {
            RecorderUtils.reportEventValue("analysis", "record_result", "share");
            // When the target package is installed, the share goes straight to it. Otherwise a
            // message names the app and the generic share path runs. Facebook and Instagram below
            // follow this pattern.
            if (AppUtils.isAppInstalled(AppPackages.youtubePackage)) {
                FileSharer.share(new File(this.recordItem.path), false, AppPackages.youtubePackage);
            } else {
                ToastUtils.showShort(getResources().getString(R.string.can_not_see_app,
                        (getResources().getString(R.string.youtube_title))));
                FileSharer.share(new File(this.recordItem.path), false);
            }

        } else if (id == R.id.facebook) {
            RecorderUtils.reportEventValue("analysis", "record_result", "share");
            // The Facebook button checks for and targets the messenger package.
            if (AppUtils.isAppInstalled(AppPackages.messengerPackage)) {
                FileSharer.share(new File(this.recordItem.path), false, AppPackages.messengerPackage);
            } else {
                ToastUtils.showShort(getResources().getString(R.string.can_not_see_app,
                        (getResources().getString(R.string.facebook_title))));
                FileSharer.share(new File(this.recordItem.path), false);
            }

        } else if (id == R.id.ins) {
            RecorderUtils.reportEventValue("analysis", "record_result", "share");
            if (AppUtils.isAppInstalled(AppPackages.instagramPackage)) {
                FileSharer.share(new File(this.recordItem.path), false, AppPackages.instagramPackage);
            } else {
                ToastUtils.showShort(getResources().getString(R.string.can_not_see_app,
                        (getResources().getString(R.string.ins_title))));
                FileSharer.share(new File(this.recordItem.path), false);
            }

        }
    }

    @Override
    public void initViews() {

        String filePath = getIntent().getStringExtra("file_path");
        if (TextUtils.isEmpty(filePath)) {
            finish();
        }

        // The repository is a shared singleton. The lambda runs when the query by path completes.
        presenter = VideoItemRepository.InstanceHolder.INSTANCE;
        presenter.queryByPath(filePath, item -> {
            if (item != null) {
                recordItem = item;
                previewImage = findViewById(R.id.image_view);

                Glide.with(getApplicationContext()).load(item.path).into(previewImage);

                findViewById(R.id.cancel).setOnClickListener(this::onClick);
                findViewById(R.id.share_to_other).setOnClickListener(this::onClick);
                findViewById(R.id.share_to_other_1).setOnClickListener(this::onClick);
                findViewById(R.id.edit).setOnClickListener(this::onClick);
                findViewById(R.id.delete).setOnClickListener(this::onClick);
                findViewById(R.id.play).setOnClickListener(this::onClick);
                findViewById(R.id.youtube).setOnClickListener(this::onClick);
                findViewById(R.id.facebook).setOnClickListener(this::onClick);
                findViewById(R.id.ins).setOnClickListener(this::onClick);


            } else {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_result;
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
}
