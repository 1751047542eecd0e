/*
 * Binds BaseBean items into square cells that show an icon, a name and either an apply or a
 * download marker. Outside code sets items and selector directly. selector, an ItemSource, decides
 * for each item which marker shows. Each cell's click goes to a SquareItemClickListener that
 * receives both the holder and this adapter.
 */
package com.bradalio.newvideo.creator.material;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.utils.AppUtils;
import app.material.ItemSource;
import app.material.SquareItemClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.material.bean.BaseBean;

import java.util.List;

public class SquareAdapter<T extends BaseBean> extends RecyclerView.Adapter<SquareAdapter<T>.SquareViewHolder> {

    /**
     * May be null, in which case the adapter reports zero items.
     */
    public List<T> items;

    /**
     * When null, neither marker is shown for any item.
     */
    public ItemSource<T> selector;

    public class SquareViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public TextView name;

        public View applyView;

        public View downloadView;

        public SquareViewHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.square_item_icon);
            this.name = itemView.findViewById(R.id.square_item_name);
            this.applyView = itemView.findViewById(R.id.square_item_apply);
            this.downloadView = itemView.findViewById(R.id.square_item_download);
            // The listener is created once per holder, so it stays attached when RecyclerView
            // rebinds the holder to another item.
            itemView.setOnClickListener(new SquareItemClickListener(this, SquareAdapter.this));
        }
    }

    @NonNull
    @Override
    public SquareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_adapter_squre, parent, false);
        return new SquareViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull SquareViewHolder holder, int position) {
        // A null list or a null entry returns before any view is touched, so a recycled holder
        // keeps what it showed before.
        if (items == null) {
            return;
        }

        T item = items.get(position);
        if (item == null) {
            return;
        }

        // There are three states. A downloaded item shows apply. When a selector exists but the
        // file is missing, download shows. With no selector, both markers are hidden.
        boolean isDownloaded = selector != null && selector.isDownloaded(item);
        if (isDownloaded) {
            // 已下载
            holder.applyView.setVisibility(View.VISIBLE);
            holder.downloadView.setVisibility(View.GONE);
        } else if (selector != null) {
            // 未下载
            holder.applyView.setVisibility(View.GONE);
            holder.downloadView.setVisibility(View.VISIBLE);
        } else {
            holder.applyView.setVisibility(View.GONE);
            holder.downloadView.setVisibility(View.GONE);
        }
        holder.name.setText(item.getName());
        // The 4 dp value goes through dpToPx, and the int cast truncates the result, so 11.9
        // becomes 11 pixels of corner radius.
        int corner = (int) AppUtils.dpToPx(holder.itemView.getContext(), 4.0F);
        RoundedCorners roundedCorners = new RoundedCorners(corner);
        RequestOptions options = new RequestOptions().transform(roundedCorners);
        // Glide loads whatever getIconFileName returns and applies the rounded-corner transform.
        Glide.with(holder.itemView.getContext()).load(item.getIconFileName()).apply(options).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
