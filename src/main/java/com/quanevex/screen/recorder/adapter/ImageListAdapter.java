/*
 * Shows image items in a RecyclerView, choosing one of four row layouts from each item's name:
 * help rows, intro rows, date headers and screenshot thumbnails. New lists go through submitList,
 * which records whether the view is scrolled past its first row and then hands the list to an
 * AsyncListDiffer. When the diff is applied, the differ's list listener returns to the top only if
 * the view was not scrolled. In selection mode, a tap on a screenshot row toggles that item's
 * selected flag and the shared selectedItems set. A tap on the thumbnail opens a preview through
 * the listener's fragment whenever a listener is set, in selection mode too.
 */
package com.quanevex.screen.recorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quanevex.screen.recorder.R;
import app.database.image.ImageItem;
import app.video.db.VideoItem;
import com.quanevex.screen.recorder.listener.ImageItemCallback;
import com.quanevex.screen.recorder.listener.ImageMoreClickListener;
import com.quanevex.screen.recorder.listener.ImageRootClickListener;
import com.quanevex.screen.recorder.ui.activity.ImagePreActivity;
import com.quanevex.screen.recorder.ui.fragment.ImageListFragment;
import app.setting.permission.ImageActionHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Set through setListener. Thumbnail clicks do nothing while it is null, and otherwise cast it
     * to ImageActionHandler, so any listener set here must be one.
     */
    public ImageItemListener listener;
    /**
     * Field initialisers run before the constructor body, so this callback already exists when the
     * differ is built from it on the first constructor line.
     */
    public final DiffUtil.ItemCallback<ImageItem> diffCallback = new ImageItemCallback(this);
    public final AsyncListDiffer<ImageItem> differ;
    /**
     * While true, taps on screenshot rows toggle selection; while false those taps do nothing.
     */
    public boolean selectionMode;
    public HashSet<ImageItem> selectedItems = new HashSet<>();
    /**
     * Null until onAttachedToRecyclerView runs. While it is null, submitList skips the scroll
     * check and the list listener skips the jump to the top.
     */
    public RecyclerView recyclerView;
    /**
     * Written in submitList before each new list is diffed, and read by the list listener after
     * that list is applied.
     */
    public boolean isListScrolled;

    public ImageListAdapter(Context context) {
        this.differ = new AsyncListDiffer<>(this, diffCallback);
        this.context = context;
        // Runs once each submitted list becomes current. If the first visible row was 0, or -1 for
        // an empty list, the view is posted a jump to row 0. If it was 5, the position is left
        // alone.
        differ.addListListener((previousList, currentList) -> {
            if (recyclerView != null && !isListScrolled) {
                recyclerView.post(() -> recyclerView.scrollToPosition(0));
            }
        });
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // HowToUse maps to 0, IMAGEGROUP to 2 and HowToUse_Intro to 3. Any other name, null
        // included, gives 1. onCreateViewHolder must use the same numbers.
        if (TextUtils.equals("HowToUse", differ.getCurrentList().get(position).name))
            return 0;
        if (TextUtils.equals("IMAGEGROUP", differ.getCurrentList().get(position).name))
            return 2;
        if (TextUtils.equals("HowToUse_Intro", differ.getCurrentList().get(position).name))
            return 3;
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ImageItem item = differ.getCurrentList().get(position);
        if (holder instanceof ImageBindable) {
            ((ImageBindable) holder).bind(item);
        }
        // For date headers, the row width is forced to the screen width stored in the holder, and
        // layout params are created if the view has none. The date is shown in English as
        // month/day/two-digit year, with month and day unpadded.
        if (holder instanceof DateHeaderViewHolder) {
            DateHeaderViewHolder dateHeader = ((DateHeaderViewHolder) holder);
            ViewGroup.LayoutParams layoutParams = dateHeader.itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(
                        dateHeader.headerWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = dateHeader.headerWidth;
            }
            dateHeader.itemView.setLayoutParams(layoutParams);
            if (item != null && dateHeader.dateText != null) {
                dateHeader.dateText.setText(TimeUtils.millis2String(item.createTime,
                        new SimpleDateFormat("M/d/yy", Locale.ENGLISH)));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1, and any number not handled above, gets the screenshot row layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_how_to_use, parent, false);
            holder = new HowToUseViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_head_date, parent, false);
            holder = new DateHeaderViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_ads_layout, parent, false);
            holder = new IntroViewHolder(view);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_screenshot, parent, false);
            holder = new ImageViewHolder(view);
        }
        return holder;
    }

    public void submitList(List<ImageItem> list) {
        // remember whether the user scrolled away from the top before the list changes
        if (recyclerView != null) {
            // Needs a LinearLayoutManager or a subclass such as GridLayoutManager; any other
            // manager throws ClassCastException here. NO_POSITION (-1) and 0 both count as not
            // scrolled.
            int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            isListScrolled = firstVisibleItemPosition > 0;
        }
        differ.submitList(list);
    }

    public void setListener(ImageItemListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 3 for IMAGEGROUP, HowToUse and HowToUse_Intro rows and 1 for every other row. An
     * out-of-range position or a null item throws inside the try; the exception is printed and 1
     * is returned.
     */
    public int getItemLayoutType(int position) {
        try {
            ImageItem item = differ.getCurrentList().get(position);
            if (TextUtils.equals(item.name, "IMAGEGROUP") || TextUtils.equals(item.name, "HowToUse")) {
                return 3;
            } else if (TextUtils.equals("HowToUse_Intro", differ.getCurrentList().get(position).name)) {
                return 3;
            } else {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    public interface ImageItemListener {
        void onOpenHelp();
    }

    /**
     * Only holders that implement this receive their item in onBindViewHolder.
     */
    interface ImageBindable {
        void bind(ImageItem item);
    }

    class IntroViewHolder extends RecyclerView.ViewHolder implements VideoListAdapter.VideoBindable {

        public IntroViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(VideoItem item) {

        }
    }

    public class HowToUseViewHolder extends RecyclerView.ViewHolder implements ImageBindable {

        public View actionView;

        public HowToUseViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new ImageRootClickListener(this, ImageListAdapter.this));
            actionView = itemView.findViewById(R.id.btn_play);
            actionView.setOnClickListener(new ImageMoreClickListener(this, ImageListAdapter.this));
        }

        @Override
        public void bind(ImageItem item) {

        }
    }

    class DateHeaderViewHolder extends RecyclerView.ViewHolder implements ImageBindable {

        /**
         * Read once from the screen width when the holder is created and not updated afterwards.
         */
        public int headerWidth;
        public TextView dateText;

        public DateHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            headerWidth = ScreenUtils.getScreenWidth();
            dateText = itemView.findViewById(R.id.tv_head_date);
        }

        /**
         * Makes the row headerWidth wide and shows createTime as M/d/yy in English. A null item or
         * a missing text view leaves the text unchanged.
         */
        @Override
        public void bind(ImageItem item) {
            ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(
                        headerWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = headerWidth;
            }
            itemView.setLayoutParams(layoutParams);
            if (item != null && dateText != null) {
                dateText.setText(TimeUtils.millis2String(item.createTime, new SimpleDateFormat("M/d/yy", Locale.ENGLISH)));
            }
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements ImageBindable {

        /**
         * The requested thumbnail edge is one third of the screen width; for example, 1080 gives 360.
         */
        public int thumbnailSize = ScreenUtils.getScreenWidth() / 3;
        /**
         * Passed to RoundedCorners as the corner radius in pixels.
         */
        public int gridSpan = 6;
        /**
         * Set by bind and read by both click handlers, so each click acts on the item last bound
         * to this row.
         */
        public ImageItem item;
        public final ImageView thumbnail;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            // Ignored outside selection mode. A position of -1 or one past the current list
            // returns early. Otherwise the item's flag flips, selectedItems gains or loses the
            // item, and the row is rebound at its position.
            itemView.setOnClickListener(view -> {
                if (selectionMode) {
                    int pos = getAdapterPosition();
                    if (pos < 0 || pos >= differ.getCurrentList().size()) {
                        return;
                    }
                    item.selected = !item.selected;
                    if (item.selected) {
                        selectedItems.add(item);
                    } else {
                        selectedItems.remove(item);
                    }
                    notifyItemChanged(pos);
                }
            });
            thumbnail = itemView.findViewById(R.id.img_thumb);
            itemView.findViewById(R.id.img_thumb).setOnClickListener(this::onThumbnailClick);
        }

        /**
         * If the fragment reports the file missing, the click stops there. Otherwise the item is
         * put in the static ImagePreActivity.pendingImage before the preview activity starts. A
         * failed start is only printed.
         */
        public final void onThumbnailClick(View view) {
            if (listener != null) {
                ImageItem item = this.item;
                ImageActionHandler handler = ((ImageActionHandler) listener);
                if (handler.fragment.handleMissingFile(item)) {
                    return;
                }
                try {
                    ImagePreActivity.pendingImage = item;
                    handler.fragment.startActivity(new Intent(
                            handler.fragment.getContext(), ImagePreActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void bind(ImageItem item) {
            // The item is stored before the file check, so clicks still reach it when no thumbnail
            // loads. A square thumbnailSize image is requested only when the path is an existing
            // regular file.
            this.item = item;
            File file = new File(item.path);
            if (file.exists() && file.isFile()) {
                RequestOptions options = new RequestOptions()
                        .override(thumbnailSize, thumbnailSize)
                        .transform(new RoundedCorners(gridSpan));
                // use the file as the request's source
                Glide.with(context).asDrawable().load(file).apply(options)
                        .into(thumbnail);
            }
        }
    }
}
