/*
 * Grid adapter for recorded videos that shows each cell's thumbnail through Glide and its duration
 * as read from the file. submitList records whether the grid is scrolled past its first item. Once
 * AsyncListDiffer applies the new list, the list listener scrolls back to the top only if it was
 * not scrolled. On its first attach the adapter builds a sticky group-header decoration 35 dp
 * tall, and later attaches only clear that decoration's caches. In selection mode a tap on a cell
 * toggles the item, while a tap on the thumbnail goes to the click listener.
 */
package com.quanevex.screen.recorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.floatwindow.ScreenUtil;
import app.recorder.util.RecorderUtils;
import app.ui.adapter.StickyDataSource;
import app.ui.adapter.VideoDiffCallback;
import app.ui.listener.EditListVideoSelectListener;
import app.video.db.VideoItem;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.stickydecoration.PowerfulStickyDecoration;

import java.io.File;
import java.util.HashSet;
import java.util.List;

public class EditListVideoAdapter extends RecyclerView.Adapter<EditListVideoAdapter.VideoViewHolder> {

    public final Context context;
    public final DiffUtil.ItemCallback<VideoItem> diffCallback = new VideoDiffCallback(this);
    public final AsyncListDiffer<VideoItem> differ = new AsyncListDiffer<>(this, diffCallback);
    public OnVideoClickListener clickListener;
    public RecyclerView recyclerView;
    public PowerfulStickyDecoration stickyDecoration;
    /**
     * True when the first visible item was past index 0 at the last submitList; the list listener
     * reads it to decide whether to jump to the top.
     */
    public boolean isScrolledDown;
    public boolean selectionMode;
    public HashSet<VideoItem> selectedItems = new HashSet<>();

    public EditListVideoAdapter(Context context) {
        this.context = context;
        // Runs after each submitted list becomes the current list; post holds the scroll until the
        // RecyclerView has processed the change.
        differ.addListListener((previousList, currentList) -> {
            if (recyclerView != null && !isScrolledDown) {
                recyclerView.post(() ->
                        recyclerView.scrollToPosition(0));
            }
        });
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Kept so that submitList and the list listener can read the scroll state and scroll.
        this.recyclerView = recyclerView;
        // A later attach reuses the existing decoration and clears its caches instead of adding a
        // second one.
        if (stickyDecoration != null) {
            stickyDecoration.clearCaches();
        } else {
            StickyDataSource stickyDataSource = new StickyDataSource(this);
            stickyDecoration = new PowerfulStickyDecoration(stickyDataSource, null);
            stickyDecoration.groupHeight = SizeUtils.dp2px(35.0F);
            // The layout manager is cast to GridLayoutManager, so a RecyclerView with another
            // layout manager throws ClassCastException here.
            stickyDecoration.attach(this.recyclerView, (GridLayoutManager) recyclerView.getLayoutManager());
            recyclerView.addItemDecoration(stickyDecoration);
        }
    }


    public void submitList(List<VideoItem> imageList) {
        if (recyclerView != null) {
            // findFirstVisibleItemPosition is 0 at the top and -1 when no item is shown, so only a
            // grid scrolled down counts.
            isScrolledDown = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 0;
        }
        differ.submitList(imageList);
    }


    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_edit, viewGroup, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder viewHolder, int i) {
        VideoItem item = differ.getCurrentList().get(i);
        viewHolder.item = item;
        File file = new File(item.path);
        // When the path is missing or is not a regular file, both the thumbnail load and the
        // duration text are skipped.
        if (file.exists() && file.isFile()) {
            Glide.with(context).asDrawable().load(file).fitCenter().into(viewHolder.imageView);
            // The duration is read from the video file on every bind.
            viewHolder.durationView.setText(RecorderUtils.formatDuration(RecorderUtils.getVideoDuration(file.getPath())));
        }
    }

    public void setOnVideoClickListener(OnVideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnVideoClickListener {
        void onVideoSelected(VideoItem item);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final TextView durationView;
        public VideoItem item;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.video_thumb_v);
            durationView = itemView.findViewById(2131297235);

            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Example of the square cell size: a 1080 px screen at 3x density gives (1080 - 60) /
            // 3 = 340 px wide, and the height equals the width.
            params.width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 20)) / 3;
            params.height = params.width;

            itemView.setOnClickListener(view -> {
                if (selectionMode) {
                    int adapterPos = getAdapterPosition();
                    if (adapterPos >= 0 && adapterPos < differ.getCurrentList().size()) {
                        // item.selected and selectedItems are kept in step. Outside selection
                        // mode a tap on the cell does nothing.
                        item.selected = !item.selected;
                        if (item.selected) {
                            selectedItems.add(item);
                        } else {
                            selectedItems.remove(item);
                        }
                        notifyItemChanged(adapterPos);
                    }
                }
            });
            // The thumbnail has its own listener, so taps on it go to the click listener instead
            // of toggling the cell.
            imageView.setOnClickListener(this::onThumbnailClick);
        }


        /**
         * Only clicks on video_thumb_v are forwarded, along with the item bound last, and the
         * listener is cast to EditListVideoSelectListener.
         */
        public final void onThumbnailClick(View view) {
            int id = view.getId();
            if (id == R.id.video_thumb_v) {
                if (clickListener != null) {
                    ((EditListVideoSelectListener) clickListener).onVideoSelected(item);
                }
            }
        }
    }
}
