/*
 * RecyclerView adapter over a MediaStore audio cursor that lists each track's title and mm:ss
 * duration. It previews tracks through one shared MediaPlayer. playingPosition marks the row being
 * previewed, and binding that row stores its ProgressBar in progressBar. Preparation and
 * completion go to MusicPreparedListener and MusicCompletionListener, and row clicks to a
 * MusicItemClickListener built at each bind. release frees the player and timer.
 */
package com.bradalio.newvideo.creator.adapter;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.MusicCompletionListener;
import app.ui.listeners.MusicItemClickListener;
import app.ui.listeners.MusicPreparedListener;

import com.bradalio.newvideo.creator.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MusicViewHolder> {

	public Context context;
	public Cursor cursor;
	/**
	 * -1 means no row is being previewed.
	 */
	public int playingPosition = -1;
	public ProgressBar progressBar;
	public MediaPlayer player;
	public Timer timer;
	public AdapterView.OnItemClickListener itemClickListener;

	public MusicListAdapter(Context context, Cursor cursor) {
		this.context = context;
		this.cursor = cursor;
	}

	/**
	 * Reuses one player: any running timer is cancelled first, then reset returns the player to
	 * its idle state so a new data source can be set. prepareAsync returns at once, and playback
	 * setup is left to the prepared listener. Failures such as a bad path are printed and
	 * swallowed.
	 */
	public final void play(String path) {
		try {
			if (this.timer != null) {
				this.timer.cancel();
				this.timer = null;
			}
			if (this.player == null) {
				this.player = new MediaPlayer();
			}
			this.player.reset();
			this.player.setDataSource(path);
			this.player.setOnPreparedListener(new MusicPreparedListener(this));
			this.player.setOnCompletionListener(new MusicCompletionListener(this));
			this.player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void release() {
		if (this.timer != null) {
			this.timer.cancel();
		}
		// Both fields are nulled so a later play call builds a new player instead of touching a
		// released one.
		this.timer = null;
		if (this.player != null) {
			this.player.release();
		}
		this.player = null;
	}

	@Override
	public int getItemCount() {
		return cursor != null ? cursor.getCount() : 0;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@NonNull
	@Override
	public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new MusicViewHolder(
				LayoutInflater.from(context).inflate(R.layout.adapter_local_music, parent, false));
	}

	public Cursor swapCursor(Cursor newCursor) {
		// Passing the current cursor does nothing and returns null, so changeCursor does not close
		// a cursor still in use.
		if (cursor == newCursor) {
			return null;
		}

		Cursor oldCursor = cursor;
		cursor = newCursor;
		notifyDataSetChanged();
		return oldCursor;
	}

	public void changeCursor(Cursor newCursor) {
		// Closes the replaced cursor, whereas swapCursor alone hands it back to the caller.
		Cursor oldCursor = swapCursor(newCursor);
		if (oldCursor != null) {
			oldCursor.close();
		}
	}


	public class MusicViewHolder extends RecyclerView.ViewHolder {

		public TextView title, info;
		public View itemIndicator, panel;
		public ProgressBar progress;

		public MusicViewHolder(View itemView) {
			super(itemView);
			this.title = itemView.findViewById(R.id.tv_title);
			this.info = itemView.findViewById(R.id.tv_info);
			this.itemIndicator = itemView.findViewById(R.id.a_item_s_i);
			this.panel = itemView.findViewById(R.id.a_item_pan);
			this.progress = itemView.findViewById(R.id.a_audio_progress);
		}
	}

	@Override
	public void onBindViewHolder(@NonNull MusicViewHolder holder, int position) {

		if (cursor == null) {
			return;
		}

		// Holders are recycled, so the playing and non-playing branches both set the indicator
		// state.
		if (position == playingPosition) {
			holder.itemIndicator.setSelected(true);
			if (this.player != null) {
				if (this.player.isPlaying()) {
					holder.panel.setSelected(true);
					holder.progress.setVisibility(View.VISIBLE);
				} else {
					holder.panel.setSelected(false);
					holder.progress.setVisibility(View.GONE);
				}
			}
			// Only the playing row's ProgressBar is kept.
			progressBar = holder.progress;
		} else {
			holder.itemIndicator.setSelected(false);
			holder.panel.setSelected(false);
			holder.progress.setVisibility(View.GONE);
		}

		// The one cursor serves all rows, so it is positioned before each read, and columns are
		// looked up by their MediaStore names.
		cursor.moveToPosition(position);
		String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
		holder.title.setText(title);

		// the duration is a length, not a point in time, so no local offset applies
		SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
		durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		// DURATION is in milliseconds, so 125000 ms prints as 02:05.
		String duration = durationFormat.format(
				new Date(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))));
		holder.info.setText(duration);

		holder.itemView.setOnClickListener(new MusicItemClickListener(this, holder));
	}

	public Cursor getCursor() {
		return cursor;
	}

}
