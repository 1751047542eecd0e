/*
 * Binds a list of MusicMedia into rows, each with a title, a cover image and a download progress
 * ring. onBindViewHolder picks the image source by position and type and registers the row's
 * MusicProgressListener with the MusicDownloader under the track's file path. It shows the
 * progress ring while that track is downloading. Each MusicViewHolder keeps a reference back to
 * its adapter, and image clicks go to a MusicItemClickListener built with both. selectedPosition
 * and selectedHolder mark the highlighted row, and clearSelection resets them.
 */
package com.bradalio.newvideo.creator.music;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.music.MusicDownloader;
import app.music.MusicItemClickListener;
import app.music.MusicProgressListener;
import app.ui.support.download.ProgressListener;

import com.bumptech.glide.Glide;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.play.MusicMedia;
import com.bradalio.newvideo.creator.view.CircularProgressView;

import java.util.List;

public class MusicOpAdapter extends RecyclerView.Adapter<MusicOpAdapter.MusicViewHolder> {
    public Context context;
    public List<MusicMedia> items;
    public MusicDownloader selector;
    /**
     * -1 means no row is highlighted; selectedHolder is the holder last bound at selectedPosition
     * and is kept so its highlight can be undone.
     */
    public int selectedPosition = -1;
    public MusicViewHolder selectedHolder = null;
    public AdapterListener listener;

    /**
     * The list is stored as given, not copied, so a caller that changes it must notify the
     * adapter.
     */
    public MusicOpAdapter(Context context, List<MusicMedia> medias) {
        this.context = context;
        this.items = medias;
        selector = new MusicDownloader(context);
    }

    @NonNull
    @Override
    public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MusicViewHolder(LayoutInflater.from(context).inflate(R.layout.adpter_music_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MusicViewHolder holder, final int position) {
        MusicMedia music = items.get(position);
        holder.title.setText(music.getTitle());
        if (position == 0) {
            // The first entry's tag holds a drawable resource id
            try {
                Glide.with(context)
                        .asBitmap()
                        .load(Integer.valueOf(music.getTag()))
                        .into(holder.image);
            } catch (Exception e) {
                // A non-numeric tag makes Integer.valueOf throw; the error is only printed and no
                // image is loaded for the row.
                e.printStackTrace();
            }
        } else if (music.getType() == 34) {
            Glide.with(context).load("file:///android_asset/" + music.getTag()).into(holder.image);
        } else {
            Glide.with(context).load(music.getTag()).into(holder.image);
        }
        // Registered on every bind, keyed by the local file the download writes, because holders
        // are recycled across rows.
        selector.registerProgressListener(holder.playerCallback, selector.musicDir + music.getTitle() + ".mp3");
        // Visibility and colour are reset first, since a recycled holder may still show another
        // row's progress ring or highlight.
        holder.progressContainer.setVisibility(View.GONE);
        holder.title.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.app_txt_color_main));
        if (selector.isDownloading(music)) {
            holder.progressContainer.setVisibility(View.VISIBLE);
        }
        // Example: with selectedPosition 3, only the row bound at position 3 turns accent-coloured
        // and becomes selectedHolder.
        if(selectedPosition == position){
            holder.title.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorAccent));
            selectedHolder = holder;
        }
    }

    /**
     * Only the holder recorded at bind time is recoloured here; other rows pick up the change on
     * their next bind.
     */
    public void clearSelection(){
        if(selectedHolder != null){
            selectedHolder.title.setTextColor(Color.WHITE);
        }
        selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public ProgressListener playerCallback;
        public CircularProgressView progress;
        public View progressContainer;
        /**
         * Reference to the enclosing adapter, for code that holds only the holder.
         */
        public MusicOpAdapter adapter = MusicOpAdapter.this;

        public MusicViewHolder(View itemView) {
            super(itemView);
            // Created once per holder and re-registered on every bind, so it follows whichever
            // track the holder currently shows.
            playerCallback = new MusicProgressListener(this);
            image = itemView.findViewById(R.id.music_img);
            title = itemView.findViewById(R.id.music_txt);
            progressContainer = itemView.findViewById(R.id.progressContainer);
            progress = itemView.findViewById(R.id.progress);
            image.setOnClickListener(new MusicItemClickListener(this, MusicOpAdapter.this));
        }

        public static ProgressListener getPlayerCallback(MusicViewHolder holder) {
            return holder.playerCallback;
        }

        public static TextView getTitle(MusicViewHolder holder) {
            return holder.title;
        }

        public static View getProgressContainer(MusicViewHolder holder) {
            return holder.progressContainer;
        }

        public static CircularProgressView getProgress(MusicViewHolder holder) {
            return holder.progress;
        }
    }

    public interface AdapterListener{
        void onItemSelected(int position, MusicMedia item);
        void onSelectionCleared();
    }
}
