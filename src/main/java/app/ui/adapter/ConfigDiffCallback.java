package app.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.quanevex.screen.recorder.adapter.ConfigSelectAdapter;

/**
 * Option labels are plain strings: a row is the same item, with the same content, when the text
 * is equal.
 */
public class ConfigDiffCallback extends DiffUtil.ItemCallback<String> {
    public final ConfigSelectAdapter adapter;

    public ConfigDiffCallback(ConfigSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean areItemsTheSame(@NonNull String oldItem, @NonNull String newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(@NonNull String oldItem, @NonNull String newItem) {
        return oldItem.equals(newItem);
    }
}
