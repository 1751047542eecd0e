/*
 * Shows sticker groups as icon-and-name cells. The list arrives through the constructor. Each
 * cell's click goes to a StickerItemClickListener built with the holder and this adapter, and the
 * public listener set through setListener is the selection target.
 */
package com.bradalio.newvideo.creator.material;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.material.StickerItemClickListener;

import com.bumptech.glide.Glide;
import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerBean;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    /**
     * May be null, which gives an empty list.
     */
    public List<StickerBean> stickers;

    /**
     * Null until setListener is called.
     */
    public StickerSelectListener listener;

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Lets code that holds only the view holder reach its adapter.
         */
        public StickerAdapter adapter = StickerAdapter.this;

        public ImageView icon;

        public TextView name;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.sticker_xg_icon);
            this.name = itemView.findViewById(R.id.sticker_g_name);
            // One click listener per holder, kept across rebinds.
            itemView.setOnClickListener(new StickerItemClickListener(this, StickerAdapter.this));
        }
    }

    public StickerAdapter(List<StickerBean> stickers) {
        this.stickers = stickers;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_sticker_item, parent, false);
        return new StickerViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        // A null list or a null entry returns early and leaves the recycled views unchanged.
        if (stickers == null) {
            return;
        }

        StickerBean sticker = stickers.get(position);
        if (sticker == null) {
            return;
        }

        holder.name.setText(sticker.getName());
        // Unlike the square cells, no transform is applied here.
        Glide.with(holder.itemView.getContext()).load(sticker.getIconFileName()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return stickers != null ? stickers.size() : 0;
    }

    public interface StickerSelectListener {

        void onStickerClick(StickerBean stickerBean);
    }

    public void setListener(StickerSelectListener listener) {
        this.listener = listener;
    }
}
