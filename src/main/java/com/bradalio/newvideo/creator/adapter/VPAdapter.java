/*
 * Draws a strip of media clips in which each clip is a row of thumbnails, one for each started
 * 3-second span of its duration. On the first bind of any instance, segmentWidth and pointerHeight
 * are read from dimension resources. They are static and shared by all instances and by
 * durationToPx and pxToDuration, which convert between milliseconds and pixels at 3000 ms per
 * segment. A bind either rebuilds the holder's thumbnail ImageViews or only resizes its last one.
 * It then loads every thumbnail through Glide, using a MediaFrameTransform as the model.
 */
package com.bradalio.newvideo.creator.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.VPClickListener;
import b.creator.app.ui.preview.MediaFrameTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import b.helper.base.common.util.AppUtils;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.play.BaseMedia;

import java.util.ArrayList;
import java.util.List;

public class VPAdapter extends RecyclerView.Adapter<VPAdapter.VPViewHolder> {

    // 绘制每段首帧的总长度
    public static float segmentWidth = -1;
    /**
     * Stays 0 until the first bind reads it from resources.
     */
    public static float pointerHeight = 0;
    /**
     * The constructor copies the caller's elements into this list, so later changes to the
     * caller's list are not reflected here; a null argument leaves it empty.
     */
    public List<BaseMedia> medias = new ArrayList<>();
    public OnMediaClickListener listener;

    public VPAdapter(List<BaseMedia> medias) {
        if (medias != null) {
            this.medias.addAll(medias);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VPViewHolder holder, int position) {
        BaseMedia media = medias.get(position);
        if (media == null) return;
        // Adding 0.999 before truncation rounds up to whole 3-second spans: 7000 ms gives 2.333 +
        // 0.999 = 3.332, so count is 3; 6000 ms gives 2.999, so count is 2; 0 ms gives no
        // thumbnails.
        float rl = ((float) media.getDuration() / 3000.0f + 0.999f);
        int count = (int) rl;
        AppUtils.log("PlayerPreview", "media:" + media.getName() + "  duration:" + media.getDuration() + "  rl:" + rl + "  count:" + count);
        // Views are rebuilt only when the thumbnail count differs. A recycled holder with the same
        // count keeps its views and only has the last width recalculated.
        if (holder.getThumbs() == null || holder.getThumbs().size() != count) {
            if (holder.getThumbs() != null) {
                holder.getThumbs().clear();
                holder.getContainer().removeAllViews();
            } else {
                holder.setThumbs(new ArrayList<ImageView>());
            }
            for (int i = 0; i < count; i++) {
                ImageView thumb = new ImageView(holder.itemView.getContext());
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // segmentWidth starts at -1, so the first bind sets it to 1.5 times preview_height
                // plus pointerHeight, and this value is kept for the life of the process.
                if (segmentWidth == -1) {
                    pointerHeight = holder.itemView.getContext().getResources().getDimension(R.dimen.preview_pointer_height);
                    segmentWidth = holder.itemView.getContext().getResources().getDimension(R.dimen.preview_height) * 1.5f + pointerHeight;
                }
                float w = segmentWidth;
                if (i == count - 1) {
                    // Worked example with segmentWidth 200 and pointerHeight 10: at 7000 ms, count
                    // is 3, and the last span holds 1000 ms, giving 1000/3000*200 = 66 after the
                    // int cast, minus 10 = 56 px. The other two thumbnails are 200 px each.
                    w = (int) ((media.getDuration() - (count - 1) * 3000L) / 3000.0f * segmentWidth) - pointerHeight;
                }
                // Clamps a tail narrower than pointerHeight, for example 100 ms gives 6 - 10 = -4
                // px and becomes 1 px.
                if (w <= 0)
                    w = 1;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) w, ViewGroup.LayoutParams.MATCH_PARENT);
                holder.getContainer().addView(thumb, lp);
                holder.getThumbs().add(thumb);
            }
        } else if (count > 0) {
            ImageView last = holder.getThumbs().get(count - 1);
            // Same formula as the rebuild path. It is needed because a recycled holder with an
            // equal count may have held a clip with a different remainder.
            float w = (int) ((media.getDuration() - (count - 1) * 3000L) / 3000.0f * segmentWidth) - pointerHeight;
            if (w <= 0)
                w = 1;
            ViewGroup.LayoutParams lp = last.getLayoutParams();
            lp.width = (int) w;
            last.setLayoutParams(lp);
        }
        if (holder.getThumbs() != null) {
            for (int i = 0; i < holder.getThumbs().size(); i++) {
                ImageView imageView = holder.getThumbs().get(i);
                // The same icon is used as both the placeholder and the error image.
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_load_d).error(R.mipmap.icon_load_d);
                RequestManager requestManager = Glide.with(holder.itemView.getContext());
                // Ratio of this thumbnail's width to a full segment: 1.0 for full segments, and
                // 56/200 = 0.28 for the last one in the example above.
                float scaleX = (float) imageView.getLayoutParams().width / (int) segmentWidth;
                // The transform receives the media, this thumbnail's index, the total thumbnail
                // count, the truncated segment width, -1 and the scale ratio.
                MediaFrameTransform transform = new MediaFrameTransform(media, i, holder.getThumbs().size(), (int) segmentWidth, -1, scaleX);
                RequestBuilder<Drawable> load = requestManager.asDrawable();
                load = load.load(transform);
                load.apply(options).into(imageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }

    @NonNull
    @Override
    public VPViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VPViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vp_item, parent, false));
    }

    /**
     * With segmentWidth 200, 1500 ms gives 100 px. Until a bind has set segmentWidth it is -1, so
     * the result comes out negative.
     */
    public static float durationToPx(long time) {
        return (float) time / 3000.0f * segmentWidth;
    }

    /**
     * Inverse of durationToPx: 100 px at segmentWidth 200 gives 1500 ms.
     */
    public static long pxToDuration(float px) {
        // The cast truncates toward zero, so fractional milliseconds are dropped.
        return (long) (px / segmentWidth * 3000.0f);
    }

    public class VPViewHolder extends RecyclerView.ViewHolder {
        public final VPAdapter adapter = VPAdapter.this;

        public List<ImageView> thumbs;
        public LinearLayout container;

        public VPViewHolder(@NonNull View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.vp_c);
            // Created once per holder and given both this holder and the outer adapter.
            itemView.setOnClickListener(new VPClickListener(this, VPAdapter.this));
        }

        public List<ImageView> getThumbs() {
            return thumbs;
        }

        public LinearLayout getContainer() {
            return container;
        }

        /**
         * Returns the list it stores, so the caller can keep using the same list in one
         * expression.
         */
        public List<ImageView> setThumbs(List<ImageView> thumbs) {
            this.thumbs = thumbs;
            return thumbs;
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public VPAdapter setOnMediaClickListener(OnMediaClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnMediaClickListener {
        void onMediaClick(BaseMedia media, int position);
    }
}
