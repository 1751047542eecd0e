/*
 * RecyclerView adapter that shows one row of editing functions, one cell per MAINFUNC constant in
 * declaration order. Each cell gets an equal share of the screen width, so all functions fit
 * across the screen side by side. Clicks are handled by a MainFuncClickListener built per holder
 * with this adapter. The OnFuncClickListener given to the constructor is kept in a public field
 * for it.
 */
package com.bradalio.newvideo.creator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.MainFuncClickListener;

import lib.common.base.util.helper.AppUtils;

import com.bradalio.newvideo.creator.R;

public class MainFuncAdapter extends RecyclerView.Adapter<MainFuncAdapter.FuncViewHolder> {

    /**
     * values() returns a new array copy, so this field is filled once per adapter.
     */
    public MAINFUNC[] functions = MAINFUNC.values();
    public OnFuncClickListener listener;

    public MainFuncAdapter(OnFuncClickListener listener) {
        this.listener = listener;
    }

    @Override public void onBindViewHolder(@NonNull FuncViewHolder holder,
            int position) {
        // Positions outside the array are ignored rather than throwing.
        if(position < 0 || position >= functions.length)
            return;

        // name holds a string resource id, not text, so setText(int) looks the string up.
        FuncViewHolder.getLabel(holder).setText(functions[position].name);
        FuncViewHolder.getIcon(holder).setImageResource(functions[position].resId);
    }

    @Override public int getItemCount() {
        return functions.length;
    }

    @NonNull @Override public FuncViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FuncViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_func, parent, false),
                AppUtils.getScreenWidth(parent.getContext()) / MAINFUNC.values().length);
    }

    public class FuncViewHolder extends RecyclerView.ViewHolder {
        public final MainFuncAdapter adapter = MainFuncAdapter.this;

        public FuncViewHolder(@NonNull View itemView, int width) {
            super(itemView);
            // New layout params let the fixed width override the inflated layout's width, while
            // the height fills the RecyclerView.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(params);

            this.icon = itemView.findViewById(R.id.main_func_icon);
            this.label = itemView.findViewById(R.id.main_func_name);
            itemView.findViewById(R.id.fun_new_indi);
            itemView.setOnClickListener(new MainFuncClickListener(this, MainFuncAdapter.this, itemView));
        }

        public ImageView icon;
        public TextView label;

        public static ImageView getIcon(FuncViewHolder owner) {
            return owner.icon;
        }

        public static TextView getLabel(FuncViewHolder owner) {
            return owner.label;
        }
    }

    public enum MAINFUNC {

        /**
         * The order here is the display order, and adding a constant also narrows every cell.
         */
        TRIM(R.string.b_trim, R.mipmap.icon_trim),
        MUSIC(R.string.b_music, R.mipmap.icon_music),
        CROP(R.string.b_crop, R.mipmap.icon_crop),
        EFFECT(R.string.b_effect, R.mipmap.icon_effect),
        FILTER(R.string.b_filter, R.mipmap.icon_filter),
        TEXT(R.string.b_text, R.mipmap.icon_txt);

        /**
         * name is a string resource id and resId a mipmap icon id.
         */
        public int name, resId;

        MAINFUNC(int name, int resId) {
            this.name = name;
            this.resId = resId;
        }
    }

    public interface OnFuncClickListener {
        void onFuncClick(MAINFUNC func);
    }
}
