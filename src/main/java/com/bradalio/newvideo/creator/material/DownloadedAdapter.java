/*
 * RecyclerView adapter listing downloaded material beans, one row each with a circular icon, a
 * name and a delete button. Rows bind straight from the shared data list, and removeItem drops one
 * entry and notifies only that position. Each holder wires its delete button to a click listener
 * built from the holder and this adapter. setListener stores the OnDeleteListener that takes a
 * bean to delete.
 */
package com.bradalio.newvideo.creator.material;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.material.StickerItemClickListener2;

import com.bumptech.glide.Glide;
import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.material.bean.BaseBean;
import com.bradalio.newvideo.creator.view.CircleImageView;

import java.util.List;

public class DownloadedAdapter<T extends BaseBean> extends RecyclerView.Adapter<DownloadedAdapter<T>.ViewHolder> {
    public List<T> data;
    public OnDeleteListener<T> listener;

    public DownloadedAdapter(List<T> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.material_downloaded, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        List<T> data = this.data;
        if (data != null) {
            // Position indexes the list directly; a null bean leaves the recycled row showing
            // whatever it last displayed.
            T bean = data.get(position);
            if (bean != null) {
                ViewHolder.getName(holder).setText(bean.getName());
                // Glide loads the bean's icon file name into the circular icon, tied to the row's
                // context lifecycle.
                Glide.with(holder.itemView.getContext())
                        .load(bean.getIconFileName())
                        .into(ViewHolder.getIcon(holder));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not reached with positions into
        // a null list.
        return this.data != null ? this.data.size(): 0;
    }

    public void removeItem(T item) {
        if (item != null) {
            // indexOf matches by equals, so the first equal entry is removed; notifyItemRemoved
            // then animates only that row instead of redrawing the list.
            int index = this.data.indexOf(item);
            if (index >= 0) {
                this.data.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    public void setListener(OnDeleteListener<T> listener) {
        this.listener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public DownloadedAdapter<T> outer = DownloadedAdapter.this;
        public CircleImageView icon;
        public TextView name;
        public View deleteButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.downloaded_i_icon);
            name = (TextView) itemView.findViewById(R.id.downloaded_i_name);
            deleteButton = itemView.findViewById(R.id.downloaded_i_delete);
            deleteButton.setOnClickListener(
                    new StickerItemClickListener2(
                            this,
                            DownloadedAdapter.this
                    )
            );
        }

        /**
         * Static accessors let the outer adapter's binding code read the holder's views.
         */
        public static TextView getName(DownloadedAdapter.ViewHolder holder) {
            return holder.name;
        }

        public static CircleImageView getIcon(DownloadedAdapter.ViewHolder holder) {
            return holder.icon;
        }
    }

    /**
     * Receives the bean whose row asked for deletion.
     */
    public interface OnDeleteListener<T extends BaseBean> {
        void onDelete(T bean);
    }
}
