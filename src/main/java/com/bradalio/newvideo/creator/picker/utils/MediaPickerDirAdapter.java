/*
 * Shows a list of media folders, one row per folder with a cover image, the folder name and a
 * count label, taken from a MediaFolderSet supplied through setDirList. Each row's holder keeps
 * the folder bound to it and hands itself and this adapter to a DirClickListener on its root view;
 * the folder-selection callback is stored in dirListener. The cover path and the count label are
 * worked out on the first bind and written back onto the folder, so later binds reuse them.
 */
package com.bradalio.newvideo.creator.picker.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.video.edit.core.media.scan.DirClickListener;
import app.video.edit.media.picker.scan.MediaFolder;
import app.video.edit.media.picker.scan.MediaFolderSet;

import com.bumptech.glide.Glide;

import com.bradalio.newvideo.creator.R;

public class MediaPickerDirAdapter extends RecyclerView.Adapter {
    public Context context;
    public MediaFolderSet dirList;

    public MediaPickerDirAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the folder set without notifying the RecyclerView, so rows change only after the
     * caller triggers a refresh.
     */
    public void setDirList(MediaFolderSet dirList) {
        this.dirList = dirList;
    }

    @Override
    public int getItemCount() {
        // A null set counts as empty, so the list can be attached before any folders have been
        // loaded.
        return dirList != null ? dirList.dirs.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DirItemViewHolder itemHolder = (DirItemViewHolder) holder;
        MediaFolder item = dirList.get(position);
        itemHolder.dir = item;
        if (item != null) {
            // Clears the image left on this recycled row by an earlier folder, so a folder with no
            // cover path shows a blank cover rather than a stale one.
            itemHolder.coverView.setImageBitmap(null);
            // The cover is the first image's path, or else the first video's; a folder with
            // neither keeps a null path and gets no Glide load.
            if (item.coverPath == null) {
                if (item.images.size() > 0) {
                    item.coverPath = item.images.get(0).path;
                } else if (item.videos.size() > 0) {
                    item.coverPath = item.videos.get(0).path;
                }
            }

            String cp = item.coverPath;
            if (!TextUtils.isEmpty(cp)) {
                Glide.with(context).load(cp).into(itemHolder.coverView);
            }

            itemHolder.nameView.setText(item.name);

            TextView cntTxtView = itemHolder.countView;
            String cntTxt = item.label;
            // The label is built once and cached on the folder. Example: 3 videos and 5 images
            // give "Video 3 Image 5", 2 images alone give "Image 2", and no media leaves a single
            // space.
            if (cntTxt == null) {
                int imgCnt = item.images.size();
                int videoCnt = item.videos.size();
                cntTxt = " ";
                if (imgCnt > 0 && videoCnt > 0) {
                    cntTxt = String.format("Video %d Image %d", videoCnt, imgCnt);
                } else if (imgCnt > 0) {
                    cntTxt = String.format("Image %d", imgCnt);
                } else if (videoCnt > 0) {
                    cntTxt = String.format("Video %d", videoCnt);
                }
                item.label = cntTxt;
            }

            cntTxtView.setText(cntTxt);
        } else {
            // A null entry blanks all three views so the recycled row keeps nothing from its
            // previous folder.
            itemHolder.coverView.setImageBitmap(null);
            itemHolder.nameView.setText("");
            itemHolder.countView.setText("");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.ly_media_picker_dir_item, viewGroup, false);

        return new DirItemViewHolder(v);
    }

    public interface OnDirSelectedListener {
        void onDirSelected(MediaFolder dir);
    }

    public OnDirSelectedListener dirListener;

    public void setOnDirSelectedListener(OnDirSelectedListener listener) {
        this.dirListener = listener;
    }

    public class DirItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView nameView;
        public TextView countView;
        public MediaFolder dir;

        public DirItemViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.imgView);
            nameView = (TextView) itemView.findViewById(R.id.dirNameTxtView);
            countView = (TextView) itemView.findViewById(R.id.countTxtView);
            // The listener receives this holder, whose dir field is reassigned on every bind,
            // along with the outer adapter.
            itemView.setOnClickListener(new DirClickListener(this, MediaPickerDirAdapter.this));
        }
    }
}
