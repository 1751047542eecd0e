/*
 * Shows a fixed row of editing actions, one cell per SINGLEFUNC constant, each with a text label
 * and an icon. onCreateViewHolder inflates the cell and sizes it to one sixth of the screen width,
 * so the six actions together span the screen. onBindViewHolder fills the label and icon from the
 * constant at that position. Each view holder attaches a SingleFuncClickListener built from itself
 * and the outer adapter; the OnFuncClickListener given to the constructor is kept in a public
 * field.
 */
package com.bradalio.newvideo.creator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.SingleFuncClickListener;

import b.helper.base.common.util.AppUtils;

import com.bradalio.newvideo.creator.R;

public class SingleFuncAdapter extends RecyclerView.Adapter<SingleFuncAdapter.SingleFuncViewHolder> {

    /**
     * Taken once from values(), so the order and count of cells follow the enum declaration order;
     * getItemCount and onBindViewHolder both index into this array.
     */
    public SINGLEFUNC[] funcs = SINGLEFUNC.values();
    public OnFuncClickListener listener;

    public SingleFuncAdapter(OnFuncClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull SingleFuncViewHolder holder, int position) {
        // An out-of-range position returns early and leaves the recycled holder showing whatever
        // text and icon it had before.
        if (position < 0 || position >= funcs.length) return;
        String name = funcs[position].name;
        holder.getName().setText(name);
        holder.getIcon().setImageResource(funcs[position].resId);
    }

    @Override
    public int getItemCount() {
        return funcs.length;
    }

    @NonNull
    @Override
    public SingleFuncViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The width uses integer division: a 1080 px screen gives 180 px cells, and 1085 px also
        // gives 180, so up to five leftover pixels stay unused.
        return new SingleFuncViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_func, parent, false), (AppUtils.getScreenWidth(parent.getContext()) / 6));
    }

    public class SingleFuncViewHolder extends RecyclerView.ViewHolder {
        public final SingleFuncAdapter adapter = SingleFuncAdapter.this;

        public ImageView icon;
        public TextView name;

        public SingleFuncViewHolder(@NonNull View itemView, int w) {
            super(itemView);
            // Replaces the inflated layout params so the fixed width takes effect, while
            // MATCH_PARENT makes the cell fill the list's height.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT));
            this.icon = itemView.findViewById(R.id.main_func_icon);
            this.name = itemView.findViewById(R.id.main_func_name);
            // The click listener is created once per holder rather than on every bind, and it
            // receives both this holder and the outer adapter.
            itemView.setOnClickListener(new SingleFuncClickListener(this, SingleFuncAdapter.this));
        }

        public TextView getName() {
            return name;
        }

        public ImageView getIcon() {
            return icon;
        }
    }

    public enum SINGLEFUNC {
        /**
         * Each label string is identical to its constant's name, and the icon is a mipmap
         * resource.
         */
        TRIM("TRIM", R.mipmap.icon_trim), COPY("COPY", R.mipmap.icon_copy_b), CROP("CROP", R.mipmap.icon_crop), FLIP("FLIP", R.mipmap.icon_flip_b), ROTATE("ROTATE", R.mipmap.icon_rotate_b), DELETE("DELETE", R.mipmap.icon_delete_b);

        public String name;
        public int resId;

        SINGLEFUNC(String name, int resId) {
            this.name = name;
            this.resId = resId;
        }
    }

    public interface OnFuncClickListener {
        /**
         * Receives the SINGLEFUNC constant for the chosen action.
         */
        void onFuncClick(SINGLEFUNC func);
    }
}
