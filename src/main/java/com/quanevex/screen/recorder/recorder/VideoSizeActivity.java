/*
 * Shows a video resolution picker dialog over an activity with no layout of its own. launch passes
 * a "record" flag. initData gets VideoSizeVM and reads that flag, and onResume relies on both
 * having been set. onResume builds the dialog with the option names and the stored index from the
 * view model, and a ResolutionPickListener handles the choice. The static accessors let that
 * listener read the names, the view model and the mode. onStop closes the activity once it is no
 * longer visible.
 */
package com.quanevex.screen.recorder.recorder;

import android.content.Intent;

import androidx.lifecycle.ViewModelProviders;

import app.recorder.ui.ResolutionPickListener;
import app.ui.dialog.ConfigSelectDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseActivity1;

import java.util.Arrays;
import java.util.List;

public class VideoSizeActivity extends BaseActivity1 {

    public VideoSizeVM viewModel;
    public List<String> sizeNames;
    public boolean recordMode = false;

    public ConfigSelectDialog selectDialog;

    public static List<String> getSizeNames(VideoSizeActivity activity) {
        return activity.sizeNames;
    }

    public static VideoSizeVM getViewModel(VideoSizeActivity activity) {
        return activity.viewModel;
    }

    public static boolean isRecordMode(VideoSizeActivity activity) {
        return activity.recordMode;
    }

    public static void launch(boolean isRecord) {
        Intent intent = new Intent(Utils.getApp(), VideoSizeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("record", isRecord);
        // Passing 0 for both animation resources starts the activity with no transition.
        ActivityUtils.startActivity(intent, 0, 0);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean shouldShowTitle() {
        return false;
    }

    @Override
    public void configureWindow() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check builds and shows the dialog only once, so a later onResume, for example
        // after returning from the recents screen, does not stack a second dialog.
        if (null == selectDialog) {
            selectDialog = new ConfigSelectDialog(this);
            selectDialog.callback = new ResolutionPickListener(this);
            selectDialog.setTitle(R.string.video_size_title);
            selectDialog.dismissOnSameSelection = true;
            if (null != selectDialog.adapter) {
                selectDialog.adapter.setCheckable(true);
            }

            sizeNames = Arrays.asList(viewModel.getSizeOptions());
            int selectedIndex = viewModel.getSelectedIndex();
            selectDialog.adapter.setItems(sizeNames, selectedIndex);
            selectDialog.show();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the activity without animation when the user leaves it, so the picker does not
        // come back later; isFinishing skips this when it is already closing.
        if (!isFinishing()) {
            ActivityUtils.finishActivity(this, 0, 0);
        }
    }

    @Override
    public void initData() {
        viewModel = ViewModelProviders.of(this)
                .get(VideoSizeVM.class);
        // Defaults to false when the extra is absent.
        recordMode = this.getIntent()
                .getBooleanExtra("record", false);
    }
}
