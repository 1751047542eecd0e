package app.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import app.video.db.VideoItem;

import com.quanevex.screen.recorder.adapter.EditListVideoAdapter;

/**
 * A video row is the same item while its id stays; its content changes with the path, the name or
 * the update time.
 */
public class VideoDiffCallback extends DiffUtil.ItemCallback<VideoItem> {
    public final EditListVideoAdapter adapter;

    public VideoDiffCallback(EditListVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean areItemsTheSame(@NonNull VideoItem oldItem, @NonNull VideoItem newItem) {
        return oldItem.id == newItem.id;
    }

    @Override
    public boolean areContentsTheSame(@NonNull VideoItem oldItem, @NonNull VideoItem newItem) {
        return TextUtils.equals(oldItem.path, newItem.path) && TextUtils.equals(oldItem.name, newItem.name)
                && oldItem.updateTime == newItem.updateTime;
    }
}
