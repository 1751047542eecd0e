/*
 * RecyclerView adapter that lists a fixed set of GPU colour filters, each with a rounded thumbnail
 * made from one bundled sample image. The constructor fills the list and picks the first selected
 * row from the media item's current filter, and onBindViewHolder highlights that row. Each holder
 * creates a FilterClickListener that gets the holder and this adapter, whose public
 * selectedPosition, filters and OnFilterSelectedListener fields it can reach.
 */
package com.bradalio.newvideo.creator.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.FilterClickListener;
import lib.videoedit.app.main.thumbnail.FilterThumbnail;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import lib.common.base.util.helper.AppUtils;
import lib.videoedit.app.main.filter.FilterItem;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.lib.filter.gpu.GPUFilterType;
import com.bradalio.newvideo.creator.play.BaseMedia;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    /**
     * Index into filters of the highlighted row. 0 is the unfiltered ORI entry, which stays
     * selected when no media item is given or no type matches.
     */
    public int selectedPosition = 0;
    public OnFilterSelectedListener listener;
    public List<FilterItem> filters;

	public FilterAdapter(BaseMedia item) {
        // The order here is the on-screen order, and selectedPosition indexes into it. The list
        // holds 27 entries, labelled by group letter and number.
        filters = new ArrayList<>();
        filters.add(new FilterItem("ORI", GPUFilterType.NOFILTER));
		filters.add(new FilterItem("C1", GPUFilterType.LOFI));
		filters.add(new FilterItem("C2", GPUFilterType.XPRO2));
		filters.add(new FilterItem("C3", GPUFilterType.Y1977));
		filters.add(new FilterItem("C4", GPUFilterType.EARLYBIRD));
		filters.add(new FilterItem("C5", GPUFilterType.Y1970));
		filters.add(new FilterItem("C6", GPUFilterType.XPRO2));
		filters.add(new FilterItem("C7", GPUFilterType.Y1975));
		filters.add(new FilterItem("C8", GPUFilterType.KELVIN));
		filters.add(new FilterItem("C9", GPUFilterType.HEFE));
		filters.add(new FilterItem("C10", GPUFilterType.TOASTER));
		filters.add(new FilterItem("C11", GPUFilterType.BRANNAN));
		filters.add(new FilterItem("C12", GPUFilterType.NASHVILLE));


        filters.add(new FilterItem("B1", GPUFilterType.CHARMES));
		filters.add(new FilterItem("B2", GPUFilterType.GINGHAM));
		filters.add(new FilterItem("B3", GPUFilterType.WILLOW));
		filters.add(new FilterItem("B4", GPUFilterType.ASHBY));
		filters.add(new FilterItem("B6", GPUFilterType.CLARENDON));
		filters.add(new FilterItem("B7", GPUFilterType.INKWELL));
		filters.add(new FilterItem("B8", GPUFilterType.DOGPATCH));
		filters.add(new FilterItem("V1", GPUFilterType.VALENCIA));
		filters.add(new FilterItem("V2", GPUFilterType.AMARO));
		filters.add(new FilterItem("V3", GPUFilterType.WALDEN));
		filters.add(new FilterItem("V4", GPUFilterType.HUDSON));
		filters.add(new FilterItem("V5", GPUFilterType.MAYFAIR));
		filters.add(new FilterItem("V6", GPUFilterType.RISE));
		filters.add(new FilterItem("V7", GPUFilterType.SIERRA));

        if (item != null && filters != null) {
            // The first entry whose filterType equals the media's filter wins, and the loop stops
            // there. For example, a media item using KELVIN selects index 8, the C8 entry, since
            // ORI sits at 0 and C1 to C8 follow.
            for (int index = 0; index < filters.size(); index++) {
                if (item.getFilterType().equals(filters.get(index).filterType)) {
                    selectedPosition = index;
                    break;
                }
            }
        }
    }

	public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return filters != null
                ? filters.size()
                : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {

        FilterItem item = filters.get(position);
        // A null entry leaves the recycled holder's views as they were.
        if(item == null){
            return;
        }

        FilterViewHolder.getNameView(holder).setText(item.name);
        RequestOptions imageOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_load_d)
                .error(R.mipmap.icon_load_d);
        // 4 dp converted to pixels and truncated gives the corner radius.
        RoundedCorners cornerTransform = new RoundedCorners((int)AppUtils.dpToPx(holder.itemView.getContext(), 4.0F));
        imageOptions = imageOptions.transform(cornerTransform);

        RequestManager requestManager = Glide.with(holder.itemView.getContext());
        // Glide is given a FilterThumbnail that pairs the filter type with one sample asset path,
        // so every row starts from the same picture.
        FilterThumbnail thumbnail = new FilterThumbnail(item.filterType, "filter/filterm.png");
        RequestBuilder<Drawable> itemThumbImage = requestManager.asDrawable();
        itemThumbImage = itemThumbImage.load(thumbnail);

        itemThumbImage.apply(imageOptions).into(FilterViewHolder.getImageView(holder));

        // Both branches are needed because holders are recycled; without the else, a reused row
        // could stay highlighted.
        if (selectedPosition == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adpter_filter_item, parent, false));
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public final FilterAdapter adapter = FilterAdapter.this;

        public ImageView image;
        public TextView name;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.filter_img);
            name = itemView.findViewById(R.id.filter_txt);

            itemView.setOnClickListener(new FilterClickListener(this, FilterAdapter.this));
        }

        /**
         * Static accessors for the holder's public view fields, used by onBindViewHolder.
         */
        public static ImageView getImageView(FilterViewHolder owner) {
            return owner.image;
        }

        public static TextView getNameView(FilterViewHolder owner) {
            return owner.name;
        }
    }

    public void setListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(FilterItem item);
    }
}
