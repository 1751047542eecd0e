/*
 * RecyclerView adapter that shows a list of strings with one highlighted row, using
 * AsyncListDiffer to diff new lists off the main thread. setItems stores the given index as both
 * the current and the initial selection, then submits the list. Binding highlights the row at
 * selectedPosition and shows its check icon only when checkable is set. A tap moves the selection,
 * redraws the old and new rows, and passes the listener the new index, the old index and the
 * string at the initial index.
 */
package com.quanevex.screen.recorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ConfigDiffCallback;

import com.quanevex.screen.recorder.R;

import java.util.List;

public class ConfigSelectAdapter extends RecyclerView.Adapter<ConfigSelectAdapter.ItemViewHolder> {

    public final Context context;
    public final DiffUtil.ItemCallback<String> diffCallback = new ConfigDiffCallback(this);
    public final AsyncListDiffer<String> differ = new AsyncListDiffer<>(this, diffCallback);
    public OnItemSelectListener itemSelectListener;
    /**
     * Index of the highlighted row; it is never range-checked, so a value outside the list
     * highlights no row.
     */
    public int selectedPosition;
    /**
     * Index passed to setItems; taps never change it, so every callback receives the string from
     * that first position.
     */
    public int initialPosition;
    public boolean checkable = false;

    public ConfigSelectAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_media_bottom_config, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder viewHolder, int i) {
        ItemViewHolder.getTextView(viewHolder).setText(differ.getCurrentList().get(i));
        if (selectedPosition == i) {
            ItemViewHolder.getSelectionView(viewHolder).setSelected(true);
        } else {
            ItemViewHolder.getSelectionView(viewHolder).setSelected(false);
        }
        // The check icon is visible only when checkable is set and the row is selected; in every
        // other case it is GONE and takes no space.
        if (checkable) {
            if (selectedPosition == i) {
                ItemViewHolder.getCheckView(viewHolder).setVisibility(View.VISIBLE);
            } else {
                ItemViewHolder.getCheckView(viewHolder).setVisibility(View.GONE);
            }
        } else {
            ItemViewHolder.getCheckView(viewHolder).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    /**
     * Both indexes are stored at once, while submitList diffs in the background; bindings compare
     * them against whatever list is current when they run.
     */
    public void setItems(List<String> list, int selected) {
        selectedPosition = selected;
        initialPosition = selected;
        differ.submitList(list);
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View selectionView;
        public final TextView textView;
        public View checkView;

        public static TextView getTextView(ItemViewHolder viewHolder) {
            return viewHolder.textView;
        }

        public static View getSelectionView(ItemViewHolder viewHolder) {
            return viewHolder.selectionView;
        }

        public static View getCheckView(ItemViewHolder viewHolder) {
            return viewHolder.checkView;
        }

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            selectionView = findView(R.id.fl_media_config);
            textView = findView(R.id.tv_media_config);
            checkView = findView(R.id.img_check);
            itemView.setOnClickListener(view -> {
                        if (itemSelectListener != null) {
                            // getAdapterPosition returns -1 while a layout is pending, and the
                            // range check ignores the tap in that case.
                            int adapterPos = getAdapterPosition();
                            if (adapterPos >= 0 && adapterPos < differ.getCurrentList().size()) {
                                int next = adapterPos;
                                int previous = selectedPosition;
                                selectedPosition = next;
                                // Both rows are redrawn, the old one to clear its highlight and
                                // the new one to show it; tapping the row that is already selected
                                // notifies it twice.
                                notifyItemChanged(previous);
                                notifyItemChanged(selectedPosition);
                                // Example: with initial and selected both 2, tapping row 4 gives
                                // (4, 2, string 2); tapping row 1 next gives (1, 4, string 2).
                                itemSelectListener.onItemSelected(next, previous, differ.getCurrentList().get(initialPosition));
                            }
                        }
                    }
            );
        }

        /**
         * The return type is inferred from the caller, so the assignment performs the cast.
         */
        public final <T extends View> T findView(int id) {
            return itemView.findViewById(id);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, int previousPosition, String initial);
    }
}
