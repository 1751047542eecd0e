/*
 * Tells DiffUtil how to match screenshot rows across list updates and when a matched row needs
 * rebinding.
 */
package com.quanevex.screen.recorder.listener;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import app.database.image.ImageItem;

import com.quanevex.screen.recorder.adapter.ImageListAdapter;

/**
 * Screenshot rows are told apart by name; a row's content changes with its id, path or times.
 */
public class ImageItemCallback extends DiffUtil.ItemCallback<ImageItem> {
    public final ImageListAdapter adapter;

    public ImageItemCallback(ImageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean areItemsTheSame(@NonNull ImageItem oldItem, @NonNull ImageItem newItem) {
        // TextUtils.equals counts two null names as equal, so two unnamed items match as one row.
        return TextUtils.equals(oldItem.name, newItem.name);
    }

    @Override
    public boolean areContentsTheSame(@NonNull ImageItem oldItem, @NonNull ImageItem newItem) {
        // Only asked for pairs already matched by name; false makes the adapter rebind that row.
        return oldItem.id == newItem.id && TextUtils.equals(oldItem.path, newItem.path)
                && oldItem.createTime == newItem.createTime && oldItem.updateTime == newItem.updateTime;
    }
}
