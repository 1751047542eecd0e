/*
 * Lists crop aspect-ratio choices from the CROP enum. Each cell's view is sized to fractions of a
 * 45 dp square and given that choice's background drawable. The chosen cell is marked with the
 * View selected state, based on selectedIndex. selectByRatio turns a numeric ratio into a
 * selection and falls back to index 0 (FREE) when nothing matches. Each holder attaches a
 * CropItemClickListener built from itself and the adapter, and setListener stores the ratio
 * callback fluently.
 */
package com.bradalio.newvideo.creator.crop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.crop.CropItemClickListener;

import b.helper.base.common.util.AppUtils;

import com.bradalio.newvideo.creator.R;

public class CropAdapter extends RecyclerView.Adapter<CropAdapter.CropViewHolder> {

    /**
     * Converted from 45 dp on the first bind and then cached for the life of the adapter.
     */
    public int cropSizePx = -1;
    public CROP[] crops = CROP.values();
    /**
     * -1 means no cell is selected until selectByRatio or other code sets it.
     */
    public int selectedIndex = -1;
    public OnRatioChangeListener listener;

    @NonNull
    @Override
    public CropViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CropViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_crop_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CropViewHolder holder, int position) {
        if (cropSizePx == -1) {
            cropSizePx = (int) AppUtils.dpToPx(holder.itemView.getContext(), 45);
        }
        CROP crop = crops[position];
        ViewGroup.LayoutParams layoutParams = holder.getCropView().getLayoutParams();
        // Resizing is skipped when the view has no layout params yet, though its background and
        // selection are still updated.
        if (layoutParams != null) {
            // For example, at 135 px (45 dp at 3x) C169 gives 135*0.9=121 by 135*0.50625=68 px
            // after truncation.
            layoutParams.width = (int) (cropSizePx * crop.w);
            layoutParams.height = (int) (cropSizePx * crop.h);
            holder.getCropView().setLayoutParams(layoutParams);
            holder.getCropView().invalidate();
        }
        holder.getCropView().setBackgroundResource(crop.resId);
        // Both branches are needed because a recycled view keeps its previous selected state.
        if (selectedIndex == position) {
            holder.getCropView().setSelected(true);
        } else {
            holder.getCropView().setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return crops.length;
    }

    public int selectByRatio(float ratio) {
        selectedIndex = -1;
        // The loop starts at 1, so FREE is never matched; a ratio of 1.0 picks C11. The 0.01
        // tolerance absorbs float error, since 0.5333/0.8 = 0.6666 matches 2/3. If several entries
        // matched, the last one would win, and each match is notified.
        for (int i = 1; i < crops.length; i++) {
            if (Math.abs(crops[i].w / crops[i].h - ratio) < 0.01f) {
                selectedIndex = i;
                notifyItemChanged(i);
            }
        }
        // When nothing matches, FREE at index 0 becomes the selection and is refreshed; the
        // returned index is therefore never -1.
        if (selectedIndex == -1) {
            selectedIndex = 0;
            notifyItemChanged(0);
        }
        return selectedIndex;
    }

    public CropAdapter setListener(OnRatioChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public class CropViewHolder extends RecyclerView.ViewHolder {
        public final CropAdapter adapter = CropAdapter.this;

        public View cropView;

        public CropViewHolder(@NonNull View itemView) {
            super(itemView);
            this.cropView = itemView.findViewById(R.id.item_crop_view);
            itemView.setOnClickListener(new CropItemClickListener(this, CropAdapter.this));
        }

        public View getCropView() {
            return cropView;
        }
    }

    public enum CROP {
        /**
         * w and h are fractions of cropSizePx, with the longer side at 0.8 or 0.9 and w/h equal to
         * the aspect ratio. FREE uses the same square shape as C11.
         */
        FREE(R.drawable.d_crop_free, 0.8f, 0.8f), C11(R.drawable.d_crop_c11, 0.8f, 0.8f), C45(R.drawable.d_crop_c45, 0.72f, 0.9f), C169(R.drawable.d_crop_c169, 0.9f, 0.50625f), C916(R.drawable.d_crop_c916, 0.50625f, 0.9f), C34(R.drawable.d_crop_c34, 0.675f, 0.9f), C43(R.drawable.d_crop_c43, 0.9f, 0.675f), C23(R.drawable.d_crop_c23, 0.5333f, 0.8f), C32(R.drawable.d_crop_c32, 0.8f, 0.5333f), C21(R.drawable.d_crop_c21, 0.8f, 0.4f), C12(R.drawable.d_crop_c12, 0.4f, 0.8f);

        public int resId;
        public float w;
        public float h;

        CROP(int resId, float widthRatio, float heightRatio) {
            this.resId = resId;
            this.w = widthRatio;
            this.h = heightRatio;
        }
    }

    public interface OnRatioChangeListener {
        /**
         * Receives a ratio as a float.
         */
        void onRatioChanged(float ratio);
    }
}
