/*
 * Shows the list of recorded videos, a record button with a running timer, and a line of
 * free-storage text, and it opens confirm, rename, options and menu dialogs for the items.
 * initViews wires the views and passes taps to listener objects that are bound to this fragment.
 * initArguments obtains the VideoListViewModel. initData observes the view model's video list and
 * settings and the shared RecorderManager state. A list with a null or all-time range goes
 * straight to updateList, any other range is first filtered by a VideoListLoadTask, and an empty
 * list is replaced by a single intro placeholder. The popup and menu dialogs use their fields as
 * an open flag, and a 500 ms timestamp window decides when a later call clears that flag.
 */
package com.quanevex.screen.recorder.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.db.VideoItem;
import app.floatwindow.AllTimeRange;
import app.floatwindow.ScreenUtil;
import app.floatwindow.TimeRange;
import app.floatwindow.VideoListLoadTask;
import app.recorder.config.RecordSettings;
import app.recorder.util.RecorderUtils;
import app.ui.dialog.ActionMenuDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.RenameDialog;
import app.ui.dialog.VideoOptionsDialog;
import app.setting.permission.AddGuideItemTask;
import app.setting.permission.DialogTouchDismissListener;
import app.setting.permission.VideoDeleteListener;
import app.setting.permission.VideoItemActionListener;
import app.setting.permission.VideoListDragListener;
import app.setting.permission.VideoListLoadListener;
import app.setting.permission.VideoListOptionsCallback;
import app.setting.permission.VideoListResultListener;
import app.setting.permission.VideoListTouchDismissListener;
import app.setting.permission.VideoRenameListener;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.adapter.VideoListAdapter;
import com.quanevex.screen.recorder.base.BaseDialog;
import com.quanevex.screen.recorder.base.BaseFragment;
import com.quanevex.screen.recorder.model.RecorderState;
import com.quanevex.screen.recorder.recorder.RecorderManager;
import com.quanevex.screen.recorder.recorder.VideoSizeActivity;
import com.quanevex.screen.recorder.viewmodel.VideoListViewModel;
import com.quanevex.screen.recorder.viewmodel.ViewModelFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public VideoListAdapter adapter;
    public View maskView;

    public View recordButton;
    public TextView durationText;

    /**
     * The first item of the latest non-empty list. An empty list leaves it unchanged.
     */
    public VideoItem currentVideo;

    public View anchorView;
    public TextView titleText;
    public VideoListViewModel viewModel;
    public ConfirmDialog messageDialog;
    public RenameDialog renameDialog;
    public VideoOptionsDialog popupDialog;
    public ActionMenuDialog menuDialog;
    public TextView storageText;

    /**
     * Millisecond timestamps taken when popupDialog and menuDialog were built. showPopup and
     * showMenu clear the dialog field only after more than 500 ms have passed since these times.
     */
    public long popupTime;
    public long menuTime;

    /**
     * The range the list is filtered by. A null value or an AllTimeRange shows the list
     * unfiltered, and any active recorder state resets it to AllTimeRange.
     */
    public TimeRange recordSource = new AllTimeRange();

    public static VideoListFragment newInstance() {
        Bundle args = new Bundle();
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These static accessors and setters expose the fields to code that holds a fragment
     * reference, and the setters return the value they assign.
     */
    public static View getMaskView(VideoListFragment fragment) {
        return fragment.maskView;
    }

    public static VideoItem getCurrentVideo(VideoListFragment fragment) {
        return fragment.currentVideo;
    }

    public static VideoListViewModel getViewModel(VideoListFragment fragment) {
        return fragment.viewModel;
    }

    public static VideoListAdapter getAdapter(VideoListFragment fragment) {
        return fragment.adapter;
    }

    public static View getAnchorView(VideoListFragment fragment) {
        return fragment.anchorView;
    }

    public static boolean removeIfMissing(VideoListFragment fragment, VideoItem videoItem) {
        return fragment.removeIfMissing(videoItem);
    }

    public static VideoOptionsDialog setPopupDialog(VideoListFragment fragment, VideoOptionsDialog popupDialog) {
        fragment.popupDialog = popupDialog;
        return popupDialog;
    }

    public static ActionMenuDialog setMenuDialog(VideoListFragment fragment, ActionMenuDialog menuDialog) {
        fragment.menuDialog = menuDialog;
        return menuDialog;
    }

    public static TimeRange setRecordSource(VideoListFragment fragment, TimeRange recordSource) {
        fragment.recordSource = recordSource;
        return recordSource;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void initViews() {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.listview_videos);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new VideoListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        recordButton = rootView.findViewById(R.id.record_button);
        durationText = (TextView) rootView.findViewById(R.id.duration_text);
        anchorView = rootView.findViewById(R.id.action_menu);
        titleText = (TextView) rootView.findViewById(R.id.video_source);

        // Toggles recording: if the recorder service is running it is stopped, and otherwise
        // VideoSizeActivity is launched with true.
        recordButton.setOnClickListener(view -> {
            RecorderManager recorderManager = RecorderManager.RecorderHolder.instance;
            if (recorderManager.isRecorderServiceRunning()) {
                RecorderManager.RecorderHolder.instance.stopRecording();
            } else {
                VideoSizeActivity.launch(true);
            }
        });

        maskView = findView(R.id.mask_view);
        // Touches on the mask view go to a VideoListDragListener that holds this fragment.
        maskView.setOnTouchListener(new VideoListDragListener(this));

        storageText = (TextView) findView(R.id.storage_txt);

        // Item actions reach this fragment through VideoItemActionListener.
        adapter.setListener(new VideoItemActionListener(this));
    }

    @Override
    public void initArguments() {
        // The view model is scoped to this fragment and built by the application-wide factory.
        // initData dereferences viewModel, so this method must run before it.
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        viewModel = ViewModelProviders.of(this, factory).get(VideoListViewModel.class);
    }

    @Override
    public void initData() {

        // Each emission is copied into a new list, so the list passed to the adapter or the load
        // task is never the LiveData value itself.
        viewModel.getVideoList().observe(this, (List<VideoItem> objects) -> {

            final List<VideoItem> remained = new ArrayList<>();
            remained.addAll(objects);
            if (remained.size() > 0) {
                currentVideo = remained.get(0);
                // Routing by range: a null range or an AllTimeRange sends the items straight to
                // updateList. Any other range hands the items and the listener to a
                // VideoListLoadTask, which runs on a cached pool thread.
                TimeRange rs = recordSource;
                VideoListResultListener videoListResultListener = new VideoListResultListener(this);
                if (remained.size() == 0 || rs == null) {
                    updateList(videoListResultListener.fragment, remained);
                } else if (rs instanceof AllTimeRange) {
                    updateList(videoListResultListener.fragment, remained);
                } else {
                    // other ranges are filtered off the main thread
                    VideoListLoadTask videoListLoadTask = new VideoListLoadTask(rs, remained, videoListResultListener);
                    ThreadUtils.executeByCached(videoListLoadTask);
                }
                // The mask is shown only while real items exist, and the title shows the current
                // range's name.
                if (maskView != null) {
                    maskView.setVisibility(View.VISIBLE);
                }
                if (titleText != null) {
                    TimeRange recordSource1 = recordSource;
                    if (recordSource1 != null) {
                        titleText.setText(recordSource1.getName());
                    }
                }


            } else {
                // an empty list shows the usage intro entry instead
                VideoItem item = new VideoItem();
                item.name = "HowToUse_Intro";
                // The placeholder has an empty path and the current time, and it is submitted to
                // the adapter directly rather than through updateList.
                item.path = "";
                item.updateTime = System.currentTimeMillis();
                remained.add(item);
                adapter.submitList(remained);
                if (maskView != null) {
                    maskView.setVisibility(View.GONE);
                }
            }
        });

        viewModel.getConfigData().observe(this, recordSettings -> {
            // The observed recordSettings value is not read here. The size text is the free
            // storage at the current save path.
            String size = RecorderUtils.formatFileSize(RecordSettings.SettingsHolder.instance.createVideoParams().getAvailableStorage());
            String remainingTime = RecorderUtils.getRecordTimeText();
            // SpanUtils colours the segment appended just before each setForegroundColor call. So
            // the size and the remaining time use _333333, and the two labels with their
            // parentheses use _D4D4D4. create() writes the result into storageText.
            SpanUtils utils = SpanUtils.with(storageText);
            utils.append(size);
            utils.setForegroundColor(getResources().getColor(R.color._333333));
            utils.append(getResources().getText(R.string.recording_remainder) + "(");
            utils.setForegroundColor(getResources().getColor(R.color._D4D4D4));
            utils.append(remainingTime);
            utils.setForegroundColor(getResources().getColor(R.color._333333));
            utils.append(getResources().getText(R.string.recording_time) + ")");
            utils.setForegroundColor(getResources().getColor(R.color._D4D4D4));
            utils.create();
        });

        RecorderManager.RecorderHolder.instance.recorderState.observe(this, it -> {
            if (it != null) {
                RecorderState.State1 state = it.state;
                // Any state other than STOP, ERROR, SHOTWDONE or DENIED counts as active. An
                // active state selects the button, shows the formatted elapsed time and resets
                // recordSource, so the next list emission is not filtered. A null state value is
                // ignored.
                if (state != RecorderState.State1.STOP && state != RecorderState.State1.ERROR
                        && state != RecorderState.State1.SHOTWDONE && state != RecorderState.State1.DENIED) {
                    recordButton.setSelected(true);
                    durationText.setVisibility(View.VISIBLE);
                    durationText.setText(RecorderUtils.formatDuration(it.time));
                    recordSource = new AllTimeRange();
                } else {
                    recordButton.setSelected(false);
                    durationText.setVisibility(View.GONE);
                    durationText.setText("");
                }
            }

        });

    }

    /**
     * Returns true when the file at videoItem.path no longer exists, after a toast and
     * viewModel.delete have been called with the item. Returns false without side effects
     * otherwise.
     */
    public final boolean removeIfMissing(VideoItem videoItem) {

        File videoFile = new File(videoItem.path);
        if (!videoFile.exists()) {
            ToastUtils.showShort(R.string.video_not_found);
            viewModel.delete(videoItem);
            return true;
        }
        return false;
    }


    /**
     * Posts an AddGuideItemTask with the items to the UI thread, so a caller running off the main
     * thread still touches views only there. When the fragment has no activity, the items are
     * dropped.
     */
    public static void updateList(VideoListFragment videoListFragment, List<VideoItem> videoItems) {
        if (videoListFragment.getActivity() != null) {
            videoListFragment.getActivity().runOnUiThread(new AddGuideItemTask(videoListFragment, videoItems));
        }
    }


    /**
     * The confirm dialog is built once and reused. Its message is always formatted with a count of
     * 1, its callback is a VideoDeleteListener, and showWithItem binds the current item on each
     * call.
     */
    public static void showConfirmDialog(VideoListFragment videoListFragment, VideoItem videoItem) {

        if (videoListFragment.messageDialog == null) {
            videoListFragment.messageDialog = RecorderUtils.createConfirmDialog(videoListFragment.getActivity());
            videoListFragment.messageDialog.setTitle(R.string.message_delete_confirm);
            String msg = String.format(videoListFragment.getResources().getString(R.string.video_delete_confirm_count_template), 1);
            videoListFragment.messageDialog.setMessage(msg);
            videoListFragment.messageDialog.setCallback(new VideoDeleteListener(videoListFragment));

        }
        videoListFragment.messageDialog.showWithItem(videoItem);
    }

    /**
     * The rename dialog is built once. Each call fills the input and its hint with the last path
     * segment of the item's file, so a path ending in "/clip.mp4" gives "clip.mp4". When that text
     * is not empty, the cursor is placed at its end.
     */
    public static void showRenameDialog(VideoListFragment videoListFragment, VideoItem videoItem) {
        if (videoListFragment.renameDialog == null) {
            videoListFragment.renameDialog = new RenameDialog(videoListFragment.getActivity());
            videoListFragment.renameDialog.callback = new VideoRenameListener(videoListFragment);
        }

        String title = videoListFragment.renameDialog.context.getString(R.string.rename);
        videoListFragment.renameDialog.titleView.setText(title);
        String videoName = new File(videoItem.path).getName();
        videoListFragment.renameDialog.inputView.setHint(videoName);
        videoListFragment.renameDialog.inputView.setText(videoName);
        int length = videoListFragment.renameDialog.inputView.getText().toString().length();
        if (length > 0) {
            videoListFragment.renameDialog.inputView.requestFocus();
            videoListFragment.renameDialog.inputView.setSelection(length);
        }

        videoListFragment.renameDialog.showWithItem(videoItem);
    }


    /**
     * Works as a toggle. If there is no popup and the activity is attached, it builds and shows a
     * popup 100 dp left of and 15 dp above the touch point. Otherwise, once more than 500 ms have
     * passed since creation, it only clears the field so that the next call builds a new popup.
     * Calls made within those 500 ms do nothing.
     */
    public static void showPopup(VideoListFragment videoListFragment, VideoItem videoItem, float x, float y) {


        if (videoListFragment.popupDialog == null && videoListFragment.getActivity() != null) {
            videoListFragment.popupTime = System.currentTimeMillis();
            videoListFragment.popupDialog = new VideoOptionsDialog(videoListFragment.getActivity());
            videoListFragment.popupDialog.setPosition(x - ScreenUtil.dp2px(videoListFragment.getActivity(), 100), y - ScreenUtil.dp2px(videoListFragment.getActivity(), 15));
            videoListFragment.popupDialog.videoItem = videoItem;
            videoListFragment.popupDialog.callback = new VideoListOptionsCallback(videoListFragment);
            // The decor view's touch listener receives the shown dialog, and the null checks skip
            // it when show returns no dialog, window or decor view.
            BaseDialog dialog = videoListFragment.popupDialog.show();
            if (dialog != null) {
                if (dialog.getWindow() != null) {
                    if (dialog.getWindow().getDecorView() != null) {
                        dialog.getWindow().getDecorView().setOnTouchListener(new DialogTouchDismissListener(videoListFragment, dialog));
                    }
                }
            }
        } else if (System.currentTimeMillis() - videoListFragment.popupTime > 500) {
            videoListFragment.popupDialog = null;
        }
    }

    /**
     * Follows the same toggle pattern and 500 ms window as showPopup, with a 33 dp horizontal
     * offset. It also marks anchorView as selected when the menu opens.
     */
    public static void showMenu(VideoListFragment videoListFragment, float x, float y) {


        if (videoListFragment.menuDialog == null && videoListFragment.getActivity() != null) {
            videoListFragment.menuTime = System.currentTimeMillis();
            videoListFragment.menuDialog = new ActionMenuDialog(videoListFragment.getActivity());
            videoListFragment.menuDialog.setPosition(x - ScreenUtil.dp2px(videoListFragment.getActivity(), 33), y - ScreenUtil.dp2px(videoListFragment.getActivity(), 15));
            videoListFragment.menuDialog.callback = new VideoListLoadListener(videoListFragment);
            BaseDialog dialog = videoListFragment.menuDialog.show();
            if (dialog != null) {
                if (dialog.getWindow() != null) {
                    if (dialog.getWindow().getDecorView() != null) {
                        dialog.getWindow().getDecorView().setOnTouchListener(new VideoListTouchDismissListener(videoListFragment, dialog));
                    }
                }
            }
            if (videoListFragment.anchorView != null) {
                videoListFragment.anchorView.setSelected(true);
            }
        } else if (System.currentTimeMillis() - videoListFragment.menuTime > 500) {
            videoListFragment.menuDialog = null;
        }

    }

}
