/*
 * Shows video items in a RecyclerView, with three row layouts chosen from each item's name: help
 * rows, intro rows and video rows. submitList records whether the view is scrolled past its first
 * row, then passes the list to an AsyncListDiffer; the differ's list listener goes back to the top
 * only when it was not scrolled. Video rows show the name, thumbnail, size, duration, resolution
 * and date. One handler takes clicks on a row's child views and either calls the listener for
 * delete, edit and open, or shares or plays the file through the listener's fragment. In selection
 * mode, row taps toggle the shared selectedItems set.
 */
package com.quanevex.screen.recorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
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

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.quanevex.screen.recorder.R;
import app.video.db.VideoItem;
import com.quanevex.screen.recorder.listener.VideoItemCallback;
import com.quanevex.screen.recorder.listener.VideoMoreClickListener;
import com.quanevex.screen.recorder.listener.VideoRootClickListener;
import com.quanevex.screen.recorder.listener.VideoTouchListener;
import app.recorder.util.RecorderUtils;
import com.quanevex.screen.recorder.ui.activity.PlayActivity;
import com.quanevex.screen.recorder.ui.fragment.VideoListFragment;
import app.setting.permission.VideoItemActionListener;
import app.floatwindow.FileSharer;
import app.floatwindow.MediaUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Every action in onActionClick is skipped while this is null. Share and play also cast it to
     * VideoItemActionListener.
     */
    public VideoItemListener listener;
    /**
     * Created by field initialisation before the constructor body runs, so the differ can be built
     * from it.
     */
    public final DiffUtil.ItemCallback<VideoItem> diffCallback = new VideoItemCallback(this);
    public final AsyncListDiffer<VideoItem> differ;
    /**
     * While true, row taps toggle selection and bind shows the check view.
     */
    public boolean selectionMode;
    /**
     * Filled and emptied by row taps. bind reads item.selected, not this set, when it sets the
     * check view.
     */
    public HashSet<VideoItem> selectedItems = new HashSet<>();
    /**
     * Null until onAttachedToRecyclerView, and both the scroll check and the jump to the top are
     * skipped until then.
     */
    public RecyclerView recyclerView;
    /**
     * Written by submitList before the diff starts and read by the list listener after the new
     * list is applied.
     */
    public boolean isListScrolled;

    public VideoListAdapter(Context context) {
        this.differ = new AsyncListDiffer<>(this, diffCallback);
        this.context = context;
        // The jump to row 0 is posted to the view rather than done inside the callback. If the
        // first visible row was 3, the position stays; if it was 0, or -1 for an empty list, the
        // view returns to the top.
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
        // HowToUse maps to 0 and HowToUse_Intro to 2. Any other name, including null, gives 1.
        // These numbers must match onCreateViewHolder.
        if (TextUtils.equals("HowToUse", differ.getCurrentList().get(position).name))
            return 0;
        if (TextUtils.equals("HowToUse_Intro", differ.getCurrentList().get(position).name))
            return 2;
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // All three holder types here implement VideoBindable, so each row receives its item;
        // intro and help rows ignore it.
        final VideoItem videoItem = differ.getCurrentList().get(position);
        if (holder instanceof VideoBindable) {
            ((VideoBindable) holder).bind(videoItem);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1, and any other number, gets the video row layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_how_to_use, parent, false);
            holder = new HowToUseViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_ads_layout, parent, false);
            holder = new IntroViewHolder(view);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_video, parent, false);
            holder = new VideoViewHolder(view);
        }
        return holder;
    }

    public void submitList(List<VideoItem> list) {
        // remember whether the user scrolled away from the top before the list changes
        if (recyclerView != null) {
            // The cast fails with ClassCastException unless the layout manager is a
            // LinearLayoutManager or a subclass. NO_POSITION (-1) counts as not scrolled.
            int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            isListScrolled = firstVisibleItemPosition > 0;
        }
        differ.submitList(list);
    }

    public void setListener(VideoItemListener listener) {
        this.listener = listener;
    }

    /**
     * Share and play cast the listener to VideoItemActionListener, so an implementation used with
     * them must also be one.
     */
    public interface VideoItemListener {
        void onDelete(VideoItem item);

        void onEdit(VideoItem item);

        void onOpen(VideoItem item);

        void onOpenHelp();
    }

    interface VideoBindable {
        void bind(VideoItem item);
    }

    class IntroViewHolder extends RecyclerView.ViewHolder implements VideoBindable {

        public IntroViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(VideoItem item) {

        }
    }

    public class HowToUseViewHolder extends RecyclerView.ViewHolder implements VideoBindable {

        public View actionView;

        public HowToUseViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new VideoRootClickListener(this, VideoListAdapter.this));
            actionView = itemView.findViewById(R.id.btn_play);
            actionView.setOnClickListener(new VideoMoreClickListener(this, VideoListAdapter.this));
        }

        @Override
        public void bind(VideoItem item) {

        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements VideoBindable {

        public View moreButton;
        public final ImageView thumbnail;
        public final TextView durationText;
        public final TextView nameText;
        public final TextView sizeText;
        public final TextView resolutionText;
        public final TextView dateText;
        public final View selectionCheck;
        /**
         * Set by bind. Every click handler in this holder acts on this last-bound item.
         */
        public VideoItem item;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            // findViewByIdTyped infers each view's type from the field it is assigned to.
            thumbnail = findViewByIdTyped(2131296871);
            durationText = findViewByIdTyped(2131296869);
            nameText = findViewByIdTyped(2131296870);
            sizeText = findViewByIdTyped(2131296873);
            resolutionText = findViewByIdTyped(2131296875);
            dateText = findViewByIdTyped(2131296874);
            findViewByIdTyped(2131296863);
            selectionCheck = findViewByIdTyped(2131296867);

            // One method reference serves all seven child views below, and onActionClick tells
            // them apart by view id.
            View.OnClickListener listener = this::onActionClick;
            // Acts only in selection mode. item.selected is the selected flag, and
            // selectedItems mirrors it. Clicks on a holder with no valid position in the current
            // list are ignored. notifyItemChanged rebinds the row so the check view updates.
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
            // Ids with no case in onActionClick fall to default, so a click on them does nothing
            // there. The last view also gets a touch listener.
            findViewByIdTyped(2131296872).setOnClickListener(listener);
            findViewByIdTyped(2131296866).setOnClickListener(listener);
            findViewByIdTyped(2131296862).setOnClickListener(listener);
            findViewByIdTyped(2131296860).setOnClickListener(listener);
            findViewByIdTyped(2131296868).setOnClickListener(listener);
            findViewByIdTyped(2131296861).setOnClickListener(listener);
            findViewByIdTyped(2131296865).setOnClickListener(listener);
            moreButton = findViewByIdTyped(2131296865);
            moreButton.setOnTouchListener(new VideoTouchListener(this, VideoListAdapter.this));
        }

        /**
         * Delete, edit and open hand the bound item straight to the listener. Share and play first
         * check the file through the listener's fragment.
         */
        public final void onActionClick(View view) {
            switch (view.getId()) {
                case 2131296860:
                    if (listener != null) {
                        listener.onDelete(item);
                    }
                    break;
                case 2131296861:
                    if (listener != null) {
                        listener.onEdit(item);
                    }
                    break;
                case 2131296866:
                    if (listener != null) {
                        listener.onOpen(item);
                    }
                    break;
                case 2131296868: {
                    if (listener != null) {
                        VideoItem item = this.item;
                        // If removeIfMissing returns true, nothing is shared. A failure while
                        // sharing is swallowed without any output.
                        if (VideoListFragment.removeIfMissing(((VideoItemActionListener) listener).fragment, item)) {
                            return;
                        }
                        try {
                            FileSharer.share(new File(item.path), false);
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                    break;
                }
                case 2131296872: {
                    if (listener != null) {
                        VideoItem item = this.item;
                        VideoItemActionListener actionListener = ((VideoItemActionListener) listener);
                        // A missing file stops the click before PlayActivity starts. Otherwise the
                        // activity receives the media built by MediaUtils.createVideoMedia as the
                        // play_item extra, and a failed start is only printed.
                        if (VideoListFragment.removeIfMissing(actionListener.fragment, item)) {
                            return;
                        }
                        try {
                            actionListener.fragment.startActivity(new Intent(
                                    actionListener.fragment.getContext(), PlayActivity.class)
                                    .putExtra("play_item",
                                            MediaUtils.createVideoMedia(
                                                    actionListener.fragment.getContext(), item)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * The cast to T is unchecked, so a wrong target type throws ClassCastException where the
         * result is assigned, not here.
         */
        public final <T extends View> T findViewByIdTyped(int id) {
            return itemView.findViewById(id);
        }

        @Override
        public void bind(VideoItem item) {
            this.item = item;
            nameText.setText(item.name);
            File file = new File(item.path);
            // Thumbnail, size and duration are set only when the path is an existing regular file.
            // Otherwise this call leaves them as they are.
            if (file.exists() && file.isFile()) {
                // use the file as the request's source
                Glide.with(context).asDrawable().load(file).into(thumbnail);
                // The string resource is used as a format pattern, with the formatted file size as
                // its one argument.
                sizeText.setText(String.format(
                        context.getResources().getString(2131689860),
                        RecorderUtils.formatFileSize(file.length())));
                durationText.setText(RecorderUtils.formatDuration(RecorderUtils.getVideoDuration(file.getPath())));
            }
            // Only when both stored sizes are exactly 720 is the resolution read from the file's
            // metadata. Any other pair is shown as stored, e.g. 1080 x 1920. A missing file, a
            // missing key (parseInt on null throws) or a zero dimension leaves the text empty.
            if (item.videoWidth == item.videoHeight && item.videoWidth == 720) {
                // read the real size from the file itself
                String resolution = "";
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(file.getPath());
                    int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    if (width != 0 && height != 0) {
                        resolution = width + " x " + height;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resolutionText.setText(resolution);
            } else {
                resolutionText.setText(item.videoWidth + " x " + item.videoHeight);
            }
            // createTime is shown in English as M/d/yy, with month and day unpadded.
            dateText.setText(TimeUtils.millis2String(
                    item.createTime,
                    new SimpleDateFormat("M/d/yy", Locale.ENGLISH)
            ));
            // The check view appears only in selection mode and mirrors item.selected. Outside
            // selection mode it is GONE, so it takes no space.
            if (selectionMode) {
                selectionCheck.setVisibility(View.VISIBLE);
                selectionCheck.setSelected(item.selected);
            } else {
                selectionCheck.setVisibility(View.GONE);
            }
        }
    }
}
