/*
 * RecyclerView adapter over the caller's list of media clips that shows each clip's thumbnail and
 * duration. Video clips also show their volume as a percentage. selectedPosition marks one
 * highlighted row, and moveItem moves it along with a swapped item. Clicks and touches go to
 * per-holder SingleItemClickListener and SingleItemTouchListener objects that get this adapter.
 * setSelectedPosition and setListener return the adapter so calls can be chained.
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

import app.ui.listeners.SingleItemClickListener;
import app.ui.listeners.SingleItemTouchListener;
import b.creator.app.ui.preview.MediaFrameTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import lib.common.base.util.helper.AppUtils;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;

import java.util.List;

public class SingleAdapter extends RecyclerView.Adapter<SingleAdapter.SingleAdapterHolder> {

	/**
	 * The list belongs to the caller, and moveItem reorders it in place, so whoever holds it sees
	 * the change.
	 */
	public List<BaseMedia> items;
	public int selectedPosition = 0;
	public OnItemActionListener listener;

	public SingleAdapter(List<BaseMedia> items) {
		this.items = items;
	}

	public SingleAdapter setSelectedPosition(int position) {
		this.selectedPosition = position;
		return this;
	}

	@Override
	public int getItemCount() {
		// Requires a non-null list.
		return items.size();
	}

	@Override
	public void onBindViewHolder(@NonNull SingleAdapterHolder holder, int i) {

		BaseMedia video = items.get(i);
		if (video == null) {
			return;
		}

		RequestManager requestManager = Glide.with(holder.itemView.getContext());
		// The thumbnail's size argument is 70 dp converted to pixels.
		MediaFrameTransform thumbnail = new MediaFrameTransform(video, 1, 3, (int) AppUtils.dpToPx(holder.itemView.getContext(), 70.0F), -1);
		RequestBuilder<Drawable> request = requestManager.asDrawable();
		request = request.load(thumbnail);
		request.into(SingleAdapterHolder.getThumbnail(holder));

		SingleAdapterHolder.getDurationView(holder)
				.setText(AppUtils.formatDuration(video.getDuration()));

		if (video instanceof VideoMedia) {
			// Volume is scaled by 100 and truncated: 0.8 shows 80% and 0.555 shows 55%.
			int volume = (int) (((VideoMedia) video).getVolume() * 100.0F);
			SingleAdapterHolder.getProgressView(holder).setVisibility(View.VISIBLE);
			SingleAdapterHolder.getProgressView(holder).setText(volume + "%");
		} else {
			// Non-video clips hide the label so a recycled holder does not keep an old percentage.
			SingleAdapterHolder.getProgressView(holder).setVisibility(View.GONE);
		}

		// Set on every bind so recycled holders lose an old highlight.
		holder.itemView.setSelected(selectedPosition == i);
	}

	@NonNull
	@Override
	public SingleAdapterHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		return new SingleAdapterHolder(LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.adapter_single_item, viewGroup, false));
	}

	public class SingleAdapterHolder extends RecyclerView.ViewHolder {
		public final SingleAdapter adapter = SingleAdapter.this;

		public ImageView thumbnail;
		public TextView durationView;
		public TextView progressView;

		public SingleAdapterHolder(@NonNull View itemView) {
			super(itemView);
			thumbnail = itemView.findViewById(R.id.item_s_iv);
			durationView = itemView.findViewById(R.id.item_s_d);
			progressView = itemView.findViewById(R.id.item_s_v);
			itemView.setOnClickListener(new SingleItemClickListener(this, SingleAdapter.this));
			itemView.setOnTouchListener(new SingleItemTouchListener(this, SingleAdapter.this));
		}

		public static ImageView getThumbnail(SingleAdapterHolder owner) {
			return owner.thumbnail;
		}

		public static TextView getDurationView(SingleAdapterHolder owner) {
			return owner.durationView;
		}

		public static TextView getProgressView(SingleAdapterHolder owner) {
			return owner.progressView;
		}
	}

	public void moveItem(int fromPos, int toPos) {
		// A null list or an out-of-range or negative position is ignored.
		if (items == null || fromPos < 0 || toPos < 0 || fromPos >= items.size() || toPos >= items.size()) {
			return;
		}

		// swap the two entries
		items.set(fromPos, items.set(toPos, items.get(fromPos)));
		// The inner set stores the from item at toPos and returns what was there, and the outer
		// set puts that at fromPos: [A, B, C] moved from 0 to 2 becomes [C, B, A]. The selection
		// follows the moved item.
		selectedPosition = toPos;
		notifyItemMoved(fromPos, toPos);
	}

	public SingleAdapter setListener(OnItemActionListener l) {
		listener = l;
		return this;
	}

	public interface OnItemActionListener {
		void onItemSelected(int position);

		void onHolderTouched(SingleAdapterHolder holder);
	}
}
