/*
 * Holds the ordered list of media items the user has picked and shows each one as a thumbnail with
 * a close icon, plus a duration badge for videos. Items enter through addItem and leave through
 * removeItem, removeHolderItem or clearItems, each of which synchronizes on lock, as do the reads
 * used for binding. Dragging reorders the list: SelectItemTouchHelperCallback scales the dragged
 * holder up and calls swapHolders on each move, which swaps the entries and resets the scale.
 * Holders hand themselves and the adapter to listeners on the cover and close icons.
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

import app.video.edit.core.media.scan.SelectClickListener;
import app.video.edit.core.media.scan.SelectCloseListener;
import app.video.edit.media.picker.scan.MediaItem;

import com.bumptech.glide.Glide;

import com.bradalio.newvideo.creator.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaPickerSelectAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<MediaItem> selectedItems = new ArrayList<>();
    public Object lock = new Object();

    public MediaPickerSelectAdapter(Context context) {
        this.context = context;
    }

    public interface OnSelectActionListener {
        void onItemClick(MediaItem item);

        void onItemRemoved(MediaItem item);
    }

    public OnSelectActionListener listener;

    public void setListener(OnSelectActionListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the list without taking the lock; matching goes through List.contains, so MediaItem's
     * equals decides.
     */
    public boolean containsItem(MediaItem item) {
        return selectedItems.contains(item);
    }

    /**
     * Removes the first entry equal to item, if there is one; an item that is not present leaves
     * the list unchanged, but every cell is still redrawn.
     */
    public void removeItem(MediaItem item) {
        synchronized (lock) {
            selectedItems.remove(item);
        }

        notifyDataSetChanged();
    }

    public void clearItems() {
        synchronized (lock) {
            // Clears each item's selected flag before dropping it, so the picker grid hides the
            // selection mask for these items on its next bind.
            for (int i = 0; i < selectedItems.size(); i++) {
                MediaItem item  = selectedItems.get(i);
                item.selected = false;
            }
            selectedItems.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int datalength = 0;
        synchronized (lock) {
            if (selectedItems != null) {
                datalength = selectedItems.size();
            }
        }

        return datalength;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectItemViewHolder itemHolder = (SelectItemViewHolder) holder;
        synchronized (lock) {
            MediaItem item = null;
            if (position >= 0 && position < selectedItems.size()) {
                item = selectedItems.get(position);
            }

            itemHolder.bindItem(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.ly_media_picker_select_item, viewGroup, false);

        return new SelectItemViewHolder(v);
    }

    public class SelectItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView durationView;
        public ImageView closeView;
        public MediaItem item;

        public SelectItemViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.imgView);
            durationView = (TextView) itemView.findViewById(R.id.durationTxtView);
            closeView = itemView.findViewById(R.id.closeImgView);
            ImageView cropView = itemView.findViewById(R.id.cropImgView);

            coverView.setOnClickListener(new SelectClickListener(this, MediaPickerSelectAdapter.this));
            closeView.setOnClickListener(new SelectCloseListener(this, MediaPickerSelectAdapter.this));

            item = null;
        }

        public void bindItem(MediaItem newItem) {
            item = newItem;
            if (item != null) {
                Glide.with(context).load(item.path).into(coverView);
                closeView.setVisibility(View.VISIBLE);

                if (item.isVideo) {
                    durationView.setVisibility(View.VISIBLE);

                    // This uses the same trimmed-length rule as the picker grid: a cutEnd of -1
                    // subtracts only cutStart, and otherwise the badge shows cutEnd minus
                    // cutStart. Example: cutStart 1000 with cutEnd 16000 gives 15000 ms, shown as
                    // "00:15".
                    long allDuration = item.duration;
                    if (item.hasCut) {
                        if (item.cutEnd == -1) {
                            allDuration -= item.cutStart;
                        } else {
                            allDuration = item.cutEnd - item.cutStart;
                        }
                    }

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
            } else {
                // A null entry blanks the thumbnail and hides the badge and the close icon.
                coverView.setImageBitmap(null);
                durationView.setVisibility(View.INVISIBLE);
                closeView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void addItem(MediaItem item) {
        synchronized (lock) {
            selectedItems.add(item);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, in its current dragged order, rather than a copy.
     */
    public List<MediaItem> getItems() {
        return selectedItems;
    }

    public void removeHolderItem(RecyclerView.ViewHolder vh) {
        synchronized (lock) {
            // A holder whose position is pending reports NO_POSITION (-1) and is ignored.
            // notifyItemRemoved animates just that row instead of redrawing the whole list.
            int pos = vh.getAdapterPosition();
            if (pos >= 0 && pos < selectedItems.size()) {
                selectedItems.remove(pos);
                notifyItemRemoved(pos);
            }
        }
    }

    // Number of video items in the selection
    public int countSelected() {
        int count = 0;
        for (int i = 0; i < selectedItems.size(); i++) {
            MediaItem it = selectedItems.get(i);
            if (it.isVideo) {
                count++;
            }
        }

        return count;
    }

    // Number of non-video items in the selection
    public int countUnselected() {
        int count = 0;
        for (int i = 0; i < selectedItems.size(); i++) {
            MediaItem it = selectedItems.get(i);
            if (!it.isVideo) {
                count++;
            }
        }

        return count;
    }

    public void scaleUp(RecyclerView.ViewHolder vh) {
        // Enlarges the row to 1.2 times its size while it is dragged; scaleDown restores 1.0.
        vh.itemView.setScaleX(1.2f);
        vh.itemView.setScaleY(1.2f);
    }

    public void scaleDown(RecyclerView.ViewHolder vh) {
        vh.itemView.setScaleX(1.0f);
        vh.itemView.setScaleY(1.0f);
    }

    /**
     * Called by the touch helper at each step of a drag. Swapping two entries equals a move when
     * the positions are adjacent. Example: dragging position 2 onto 1 swaps those entries and
     * reports notifyItemMoved(2, 1). The dragged holder is scaled back to normal after every call,
     * even when the swap is skipped.
     */
    public void swapHolders(RecyclerView.ViewHolder vh1, RecyclerView.ViewHolder vh2) {
        synchronized (lock) {
            int pos1 = vh1.getAdapterPosition();
            int pos2 = vh2.getAdapterPosition();
            if (pos1 < selectedItems.size() && pos2 < selectedItems.size()) {
                Collections.swap(selectedItems, pos1, pos2);
                notifyItemMoved(pos1, pos2);
            }

            scaleDown(vh1);
        }
    }
}
