/*
 * Lists image items in a three-column grid and shows a line with the available storage and the
 * recording time. initArguments gets the ImageListViewModel, initViews builds the grid and the
 * record hint button, and initData subscribes to the model. initData therefore needs viewModel set
 * by initArguments first. Each new image list goes to an ImageGroupLoadTask on a cached background
 * thread, and each config change rebuilds the colored info text. handleMissingFile drops items
 * whose file no longer exists.
 */
package com.quanevex.screen.recorder.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.image.ImageItem;
import app.recorder.config.RecordSettings;
import app.recorder.util.RecorderUtils;
import app.setting.permission.ImageActionHandler;
import app.setting.permission.ImageGroupLoadTask;
import app.setting.permission.ImageSpanSizeLookup;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.adapter.ImageListAdapter;
import com.quanevex.screen.recorder.base.BaseFragment;
import com.quanevex.screen.recorder.recorder.RecorderManager;
import com.quanevex.screen.recorder.recorder.VideoSizeActivity;
import com.quanevex.screen.recorder.viewmodel.ImageListViewModel;
import com.quanevex.screen.recorder.viewmodel.ViewModelFactory;

import java.io.File;
import java.util.List;

public class ImageListFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public View recordHintView;
    public TextView infoTextView;
    public View placeholderView;
    public ImageListAdapter adapter;
    public ImageListViewModel viewModel;

    /**
     * These static accessors give code outside the class access to the adapter and the placeholder
     * view.
     */
    public static ImageListAdapter getAdapter(ImageListFragment fragment) {
        return fragment.adapter;
    }

    public static View getPlaceholderView(ImageListFragment fragment) {
        return fragment.placeholderView;
    }

    public static ImageListFragment newInstance() {

        Bundle args = new Bundle();

        ImageListFragment fragment = new ImageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // The fragment is the lifecycle owner, so LiveData stops delivering once the fragment is
        // destroyed.
        viewModel.getImageList().observe(this, new Observer<List<ImageItem>>() {
            @Override
            public void onChanged(@Nullable List<ImageItem> list) {
                // Grouping runs off the main thread. The list, possibly null, goes to the task as
                // received.
                ThreadUtils.executeByCached(new ImageGroupLoadTask(ImageListFragment.this, list));
            }
        });

        viewModel.getConfigData().observe(this, recorderConfig -> {
            // Available storage is read from freshly created video params on every config change
            // and then formatted as a size string.
            String size = RecorderUtils.formatFileSize(RecordSettings.SettingsHolder.instance.createVideoParams().getAvailableStorage());
            String recordText = RecorderUtils.getRecordTimeText();

            // Each setForegroundColor colors the span appended just before it. The result is the
            // size in the primary color, the max-size caption and "(" in green, the record time in
            // the primary color, then the size caption and ")" in green. create writes the styled
            // text into infoTextView, the view the builder was made with.
            SpanUtils spanUtils = SpanUtils.with(infoTextView);
            spanUtils.append(size);
            spanUtils.setForegroundColor(getResources().getColor(R.color.colorPrimary));

            spanUtils.append(getResources().getText(R.string.caption_max_size) + "(");
            spanUtils.setForegroundColor(getResources().getColor(R.color.text_color_green));

            spanUtils.append(recordText);
            spanUtils.setForegroundColor(getResources().getColor(R.color.colorPrimary));

            spanUtils.append(getResources().getText(R.string.text_size) + ")");
            spanUtils.setForegroundColor(getResources().getColor(R.color.text_color_green));
            spanUtils.create();
        });
    }

    @Override
    public void initViews() {
        recyclerView = rootView.findViewById(R.id.image_list);
        // Three spans in orientation 1 (vertical), not reversed. ImageSpanSizeLookup decides how
        // many spans each item takes.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, 1, false);
        layoutManager.setSpanSizeLookup(new ImageSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recordHintView = rootView.findViewById(R.id.hint_view);
        // The hint starts hidden.
        recordHintView.setVisibility(View.GONE);
        TextView startButton = rootView.findViewById(R.id.start_button);
        // Acts as a toggle: it stops the recording when the recorder service is running, otherwise
        // it opens VideoSizeActivity with true.
        recordHintView.setOnClickListener(v -> {
            RecorderManager instance = RecorderManager.RecorderHolder.instance;

            if (instance.isRecorderServiceRunning()) {
                instance.stopRecording();
            } else {
                VideoSizeActivity.launch(true);
            }
        });
        infoTextView = findView(R.id.text_info);
        placeholderView = findView(R.id.placeholder_view);
        // Item actions from the adapter go to an ImageActionHandler built with this fragment.
        adapter.setListener(new ImageActionHandler(this));
    }

    @Override
    public void initArguments() {
        // The model is scoped to this fragment through the factory, so it survives configuration
        // changes and exists before initData observes it.
        viewModel = ViewModelProviders
                .of(this, ViewModelFactory
                        .getInstance(getActivity().getApplication()))
                .get(ImageListViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_list;
    }

    /**
     * Returns true only when the file at item.path no longer exists. In that case a missing-file
     * message is shown and the item is passed to viewModel.delete. Returns false when the file
     * is present.
     */
    public final boolean handleMissingFile(ImageItem item) {
        File file = new File(item.path);
        if (!file.exists()) {
            ToastUtils.showShort(R.string.text_missing_file);
            viewModel.delete(item);
            return true;
        }
        return false;
    }
}
