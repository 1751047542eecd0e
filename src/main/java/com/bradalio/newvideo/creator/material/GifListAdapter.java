/*
 * Grid adapter for the GIFs of one group, each cell with an icon, a download badge and a progress
 * bar. Binding asks the ItemSource whether the bean's file exists and asks MusicDownloadManager,
 * keyed by the bean's image, whether a download is running, and the two answers set which of badge
 * and bar show. A running download gets the holder's own GifDownloadProgressListener registered
 * for the bean's local path. Cell clicks go to a GifItemClickListener, and startDownload hands the
 * holder's position to a GifSaveTask on the shared executor.
 */
package com.bradalio.newvideo.creator.material;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.material.GifDownloadProgressListener;
import app.material.GifItemClickListener;
import app.material.GifSaveTask;
import app.material.ItemSource;

import app.ui.support.ExecutorHolder;
import app.ui.support.download.MusicDownloadManager;
import app.ui.support.download.ProgressListener;

import com.bumptech.glide.Glide;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.material.bean.gif.GIFBean;

import java.util.List;

public class GifListAdapter extends RecyclerView.Adapter<GifListAdapter.ItemViewHolder> {
    public List<GIFBean> items;
    public ItemSource<GIFBean> listener;
    public OnItemDownloadListener itemListener;

    public GifListAdapter(List<GIFBean> items) {
        this.items = items;
    }

    public void setListener(ItemSource<GIFBean> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size(): 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        List<GIFBean> items = this.items;
        if (items != null) {
            GIFBean bean = items.get(position);
            if (bean != null) {
                boolean downloaded = false;
                // Without an ItemSource a bean can never count as downloaded.
                if (this.listener != null && this.listener.isDownloaded(bean)) {
                    downloaded = true;
                }

                // Downloaded and still downloading: badge hidden, bar shown and progress attached.
                // Downloaded only: both hidden. Not downloaded and downloading: bar shown. Not
                // downloaded and idle: badge shown, bar hidden. No ItemSource: both hidden.
                if (downloaded) {
                    GifListAdapter.ItemViewHolder.getDownloadView(holder).setVisibility(View.GONE);
                    if (MusicDownloadManager.getInstance().isDownloading(bean.getImage())) {
                        GifListAdapter.ItemViewHolder.getProgressBar(holder).setVisibility(View.VISIBLE);
                        // The holder's callback is registered with the bean's local path so
                        // progress for this file reaches the cell.
                        MusicDownloadManager.getInstance().addListener(GifListAdapter.ItemViewHolder.getDownloadCallback(holder), this.listener.getPath(bean));
                    } else {
                        GifListAdapter.ItemViewHolder.getProgressBar(holder).setVisibility(View.GONE);
                    }
                } else if (this.listener != null) {
                    if (MusicDownloadManager.getInstance().isDownloading(bean.getImage())) {
                        GifListAdapter.ItemViewHolder.getProgressBar(holder).setVisibility(View.VISIBLE);
                        MusicDownloadManager.getInstance().addListener(GifListAdapter.ItemViewHolder.getDownloadCallback(holder), this.listener.getPath(bean));
                    } else {
                        GifListAdapter.ItemViewHolder.getDownloadView(holder).setVisibility(View.VISIBLE);
                        GifListAdapter.ItemViewHolder.getProgressBar(holder).setVisibility(View.GONE);
                    }
                } else {
                    GifListAdapter.ItemViewHolder.getDownloadView(holder).setVisibility(View.GONE);
                    GifListAdapter.ItemViewHolder.getProgressBar(holder).setVisibility(View.GONE);
                }

                // The icon is loaded in every case, whatever the download state.
                Glide.with(holder.itemView.getContext())
                        .load(bean.getIconFileName())
                        .into(GifListAdapter.ItemViewHolder.getIcon(holder));
            }
        }
    }

    @NonNull
    @Override
    public GifListAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(inflater.inflate(R.layout.material_gif_list_item, parent, false));
    }

    public void setItemListener(OnItemDownloadListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Implemented by GIfFragment; it receives the tapped bean and the row's progress listener.
     */
    public interface OnItemDownloadListener {
        void onDownload(GIFBean bean, ProgressListener listener);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public GifListAdapter outer = GifListAdapter.this;
        public ImageView icon;
        public View downloadView;
        public ProgressBar progressBar;
        /**
         * One progress listener per holder, created with it, so updates for whichever bean the
         * holder shows land on this holder's views.
         */
        public ProgressListener downloadCallback = new GifDownloadProgressListener(this);

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.gif_i_icon);
            downloadView = itemView.findViewById(R.id.gif_item_download);
            progressBar = (ProgressBar) itemView.findViewById(R.id.gif_item_download_pg);
            // The whole cell is clickable, and the listener receives both this holder and the
            // enclosing adapter.
            itemView.setOnClickListener(new GifItemClickListener(this, GifListAdapter.this));
        }

        public static View getDownloadView(GifListAdapter.ItemViewHolder holder) {
            return holder.downloadView;
        }

        public static ProgressBar getProgressBar(GifListAdapter.ItemViewHolder holder) {
            return holder.progressBar;
        }

        public static ProgressListener getDownloadCallback(GifListAdapter.ItemViewHolder holder) {
            return holder.downloadCallback;
        }

        public static ImageView getIcon(GifListAdapter.ItemViewHolder holder) {
            return holder.icon;
        }

        /**
         * getAdapterPosition can return RecyclerView.NO_POSITION (-1) for a holder no longer
         * bound; that value is passed to the task and returned unchanged.
         */
        public static int startDownload(GifListAdapter.ItemViewHolder holder) {
            int pos = holder.getAdapterPosition();
            ExecutorHolder.getExecutor().execute(new GifSaveTask(holder, pos));
            return pos;
        }
    }
}
