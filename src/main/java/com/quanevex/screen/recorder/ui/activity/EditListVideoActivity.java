/*
 * Lists videos in a three-column grid for selection and editing. A view-model LiveData feeds the
 * list to the adapter, and an empty-state view is shown when the list is empty. initData
 * dereferences viewModel, adapter and emptyView, so initViewModel and initView must run before it.
 */
package com.quanevex.screen.recorder.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.EditListBackClickListener;
import app.ui.listener.EditListVideoSelectListener;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.adapter.EditListVideoAdapter;
import com.quanevex.screen.recorder.base.BaseActivity1;
import com.quanevex.screen.recorder.viewmodel.VideoListViewModel;
import com.quanevex.screen.recorder.viewmodel.ViewModelFactory;

public class EditListVideoActivity extends BaseActivity1{
    public EditListVideoAdapter adapter;
    public VideoListViewModel viewModel;
    public View emptyView;
    public ImageView backButton;
    public RecyclerView recyclerView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_list_video;
    }
    @Override
    public void onBackPressed() {
        // Routes back presses through the dispatcher, so any registered callbacks run before the
        // default handling.
        getOnBackPressedDispatcher().onBackPressed();
    }
    @Override
    public void initData() {
        // A non-empty list is handed to the adapter and hides the empty view. An empty one is
        // handed to the adapter as well and shows the empty view.
        viewModel.getVideoList().observe(this, videoItems -> {
              if(videoItems.size()>0){
                  adapter.submitList(videoItems);
                  emptyView.setVisibility(View.GONE);
              }else{
                  adapter.submitList(videoItems);
                  emptyView.setVisibility(View.VISIBLE);
              }
        });
    }
    @Override
    public void initView() {
        this.backButton = (ImageView) findViewById(R.id.image_view_setting_back);
        this.backButton.setOnClickListener(new EditListBackClickListener(this));
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view_video);
        // The span count of 3 sets the grid to three columns.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.adapter = new EditListVideoAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        // Taps on a video go to a listener that holds this activity.
        this.adapter.setOnVideoClickListener(new EditListVideoSelectListener(this));
        this.emptyView = findViewById(R.id.layout_empty);
        // The empty view stays hidden until the observer reports an empty list.
        this.emptyView.setVisibility(View.GONE);
    }
    @Override
    public void initViewModel() {
        // The factory is built from the application, and the view model is scoped to this
        // activity, so it outlives configuration changes.
        this.viewModel = ViewModelProviders.of(this, ViewModelFactory.getInstance(getApplication())).get(VideoListViewModel.class);
    }
}
