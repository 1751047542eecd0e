/*
 * Outer adapter for the GIF picker: one row per GIFGroupBean with the group name and a nested
 * five-column grid. Each bind builds a fresh GifListAdapter for the group's beans and hands down
 * the ItemSource, used for file lookups, and the OnItemDownloadListener, used for taps. Both
 * should be set before binding. getGroups exposes the list that GIfFragment searches when logging
 * a selection.
 */
package com.bradalio.newvideo.creator.material;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.material.ItemSource;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.material.bean.gif.GIFBean;
import com.bradalio.newvideo.creator.material.bean.gif.GIFGroupBean;
import com.bradalio.newvideo.creator.utils.NoScrollGLM;

import java.util.List;

public class GifAdapter extends RecyclerView.Adapter<GifAdapter.GroupViewHolder> {
    public ItemSource<GIFBean> listener;
    public GifListAdapter.OnItemDownloadListener itemListener;
    public List<GIFGroupBean> groups;

    public GifAdapter(List<GIFGroupBean> groups) {
        this.groups = groups;
    }

    public List<GIFGroupBean> getGroups() {
        return this.groups;
    }

    @Override
    public int getItemCount() {
        return this.groups != null ? this.groups.size(): 0;
    }

    public void setListener(ItemSource<GIFBean> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new GroupViewHolder(inflater.inflate(R.layout.material_gif_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        // Without an ItemSource nothing is bound, so a recycled row keeps its previous name and
        // grid.
        if (this.listener != null) {
            List<GIFGroupBean> groups = this.groups;
            if (groups != null) {
                GIFGroupBean group = groups.get(position);
                if (group != null) {
                    GroupViewHolder.getName(holder).setText(group.getName());
                    // Five items per row, laid out vertically inside the group row.
                    NoScrollGLM manager = new NoScrollGLM(holder.itemView.getContext(), 5, RecyclerView.VERTICAL, false);
                    GroupViewHolder.getList(holder).setLayoutManager(manager);
                    // A new inner adapter per bind means a refresh rebuilds every grid and
                    // re-queries each GIF's download state.
                    GifListAdapter adapter = new GifListAdapter(group.getConf());
                    adapter.setListener(this.listener);
                    // itemListener may still be null here; it is passed on as is.
                    adapter.setItemListener(this.itemListener);
                    GroupViewHolder.getList(holder).setAdapter(adapter);
                }
            }
        }

    }

    public void setItemListener(GifListAdapter.OnItemDownloadListener itemListener) {
        this.itemListener = itemListener;
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public RecyclerView list;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            list = (RecyclerView) itemView.findViewById(R.id.gif_list);
            name = (TextView) itemView.findViewById(R.id.gif_g_name);
        }

        /**
         * Static accessors let onBindViewHolder read the holder's views.
         */
        public static TextView getName(GroupViewHolder holder) {
            return holder.name;
        }

        public static RecyclerView getList(GroupViewHolder holder) {
            return holder.list;
        }
    }
}
