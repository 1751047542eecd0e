/*
 * Shows a grid of media items, each with a cover thumbnail, a duration badge for videos and a mask
 * over items marked selected. The adapter owns its item list and replaces its contents only
 * through setItems. getItemCount, onBindViewHolder and setItems all synchronize on lock, so the
 * copy and the reads do not interleave. Each holder keeps its bound item and hands itself and the
 * adapter to listeners on the cover and cut icons, and the OnImageActionListener passed to
 * setListener is kept in listener.
 */
package com.bradalio.newvideo.creator.picker.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.video.edit.core.media.scan.ImageClickListener;
import app.video.edit.core.media.scan.ImageCutListener;
import app.video.edit.media.picker.scan.MediaItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.bradalio.newvideo.creator.R;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerImageAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<MediaItem> items = new ArrayList<>();
    /**
     * Every access to items in this class holds this lock, and notifyDataSetChanged is called only
     * after the lock is released.
     */
    public Object lock = new Object();

    public MediaPickerImageAdapter(Context context, int width, int margin) {
        this.context = context;
    }

    public interface OnImageActionListener {
        void onItemClick(MediaItem item);

        boolean onItemSelect(MediaItem item);
    }

    public OnImageActionListener listener;

    public void setListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        int datalength = 0;
        synchronized (lock) {
            if (items != null) {
                datalength = items.size();
            }
        }

        return datalength;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageItemViewHolder itemHolder = (ImageItemViewHolder) holder;
        synchronized (lock) {
            MediaItem item = null;
            // An out-of-range position binds null, which blanks the cell instead of throwing.
            if (position >= 0 && position < items.size()) {
                item = items.get(position);
            }

            itemHolder.bindItem(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.ly_media_picker_img_item, viewGroup, false);

        return new ImageItemViewHolder(v);
    }

    public class ImageItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView durationView;
        public MediaItem item;
        public ImageView cutView;
        public View selectMaskView;

        public ImageItemViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.imgView);
            durationView = (TextView) itemView.findViewById(R.id.durationTxtView);
            cutView = itemView.findViewById(R.id.cutImgView);
            ImageView selectView = itemView.findViewById(R.id.selectView);
            selectMaskView = itemView.findViewById(R.id.selectMaskView);

            coverView.setOnClickListener(new ImageClickListener(this, MediaPickerImageAdapter.this));
            cutView.setOnClickListener(new ImageCutListener(this, MediaPickerImageAdapter.this));

            item = null;
        }

        public void bindItem(MediaItem newItem) {
            item = newItem;
            if (item != null) {
                // The same icon serves as the placeholder while the thumbnail loads and as the
                // fallback when loading fails.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.icon_load_d)
                        .error(R.mipmap.icon_load_d);
                Glide.with(context).load(item.path)
                        .apply(options).into(coverView);

                if (item.isVideo) {
                    durationView.setVisibility(View.VISIBLE);
                    long allDuration = item.duration;
                    // When a cut is set the badge shows the trimmed length. A cutEnd of -1 means
                    // the cut runs to the end, so only cutStart is subtracted. Example: duration
                    // 90500 ms with cutStart 500 and cutEnd -1 gives 90000 ms, while cutStart 2000
                    // with cutEnd 32000 gives 30000 ms.
                    if (item.hasCut) {
                        if (item.cutEnd == -1) {
                            allDuration -= item.cutStart;
                        } else {
                            allDuration = item.cutEnd - item.cutStart;
                        }
                    }

                    // Durations are in milliseconds and seconds are truncated. Example: 90000 ms
                    // is 90.0 s, giving second 30 and minutes 1, shown as "01:30"; 725000 ms is 12
                    // minutes 5 seconds, shown as "12:05".
                    float time = (allDuration / 1000f);
                    int second = ((int) time % 60);
                    int minutes = (int) (time / 60f);
                    String duration = "";
                    if (minutes < 10) {
                        duration = String.format("0%d:%02d", minutes, second);
                    } else if (minutes == 0 && second == 0) {
                        duration = "00:01";
                    } else {
                        duration = String.format("%d:%02d", minutes, second);
                    }

                    durationView.setText(duration);
                } else {
                    durationView.setVisibility(View.INVISIBLE);
                }

                // The mask follows the item's selected flag, which
                // MediaPickerSelectAdapter.clearItems resets, so rebinding after a clear hides the
                // mask.
                if (item.selected) {
                    selectMaskView.setVisibility(View.VISIBLE);
                } else {
                    selectMaskView.setVisibility(View.INVISIBLE);
                }
            } else {
                // A null item clears the thumbnail and hides both overlays so the recycled cell
                // keeps nothing from earlier items.
                coverView.setImageBitmap(null);
                durationView.setVisibility(View.INVISIBLE);
                selectMaskView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen here; null or empty leaves the grid empty. Every cell is then redrawn.
     */
    public void setItems(List<MediaItem> list) {
        synchronized (lock) {
            items.clear();
            if (list != null && list.size() > 0) {
                items.addAll(list);
            }
        }

        notifyDataSetChanged();
    }
}
