/*
 * Shows the device's audio files in a vertical list. It loads them from MediaStore through the
 * Activity's LoaderManager and feeds each finished cursor into a MusicListAdapter. setupViews
 * wires the back and next buttons, and only when the context is an Activity does it build the list
 * and start loader 0. onCreateLoader, onLoadFinished and onLoaderReset then run as that loader's
 * callbacks. Row clicks record selectedPosition, and release tears the view down: it notifies the
 * listener, destroys loader 0 and releases the adapter.
 */
package com.bradalio.newvideo.creator.music;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.music.MusicLocalAddListener;
import app.music.MusicLocalClickListener;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.adapter.MusicListAdapter;
import com.bradalio.newvideo.creator.play.MusicMedia;

public class MusicLocal extends FrameLayout implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
    public Activity activity;
    public MusicListAdapter adapter;
    public MusicLocalListener listener;
    /**
     * -1 means no row has been clicked yet; the static getters below expose these public fields to
     * code that holds only a MusicLocal.
     */
    public int selectedPosition = -1;

    /**
     * Projection passed to the CursorLoader, so only these MediaStore audio columns appear in the
     * cursors the adapter receives.
     */
    public static final String[] COLUMNS = {
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.IS_MUSIC, MediaStore.Audio.Media.IS_RINGTONE,
            MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.IS_NOTIFICATION,
            MediaStore.Audio.Media.DURATION
    };

    /**
     * Inflates with the given Activity as context, so the list and loader get set up; the first
     * argument goes only to FrameLayout.
     */
    public MusicLocal(@NonNull Context context, Activity activity) {
        super(context);
        setupViews(activity);
    }

    /**
     * Layout-inflated constructors pass their own context, and the list is built only when that
     * context is an Activity.
     */
    public MusicLocal(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public MusicLocal(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    public final void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_music_local, this, true);
        findViewById(R.id.m_l_back_btn).setOnClickListener(new MusicLocalClickListener(this));
        findViewById(R.id.a_btn_next).setOnClickListener(new MusicLocalAddListener(this));
        // Without an Activity there is no LoaderManager to use, so activity, adapter and the list
        // stay unset; release and the loader callbacks check for null to cover this case.
        if (!(context instanceof Activity)) {
            return;
        }
        activity = (Activity) context;
        RecyclerView recyclerView = findViewById(R.id.music_local_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no cursor and is filled once onLoadFinished delivers one.
        recyclerView.setAdapter(adapter = new MusicListAdapter(getContext(), null));
        adapter.setOnItemClickListener(this);
        // Loader id 0 with null args, so onCreateLoader queries every audio row without a filter;
        // release destroys this same id.
        activity.getLoaderManager().initLoader(0, null, this);
    }

    public void release() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onDismissed();
        }
        // A failure while destroying the loader is only printed, so the adapter is still released
        // afterwards.
        try {
            if (activity != null) {
                activity.getLoaderManager().destroyLoader(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(adapter != null){
            adapter.release();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = null;
        String[] argsArray = null;
        // A caller that starts the loader with a Bundle may pass a selection string and its
        // arguments; with null args both stay null and all rows are returned.
        if (args != null) {
            selection = args.getString("selection");
            argsArray = args.getStringArray("argsArray");
        }
        Uri uri;
        // From Android 10 the primary external volume is queried by name; older releases use the
        // fixed external audio URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        if (uri != null) {
            // Rows come back sorted by file path, descending.
            return new CursorLoader(getContext(), uri, COLUMNS, selection, argsArray, MediaStore.Audio.Media.DATA + " DESC");
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (adapter != null) {
            adapter.changeCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            // Drops the adapter's cursor on reset, since the loader is about to close it.
            adapter.swapCursor(null);
        }
    }

    public static int getSelectedPosition(MusicLocal view) {
        return view.selectedPosition;
    }

    public static MusicListAdapter getAdapter(MusicLocal view) {
        return view.adapter;
    }

    public static MusicLocalListener getListener(MusicLocal view) {
        return view.listener;
    }

    public void setListener(MusicLocalListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position is stored; no listener is told about the click here.
        this.selectedPosition = position;
    }

    /**
     * Adds dismissal and local-track selection callbacks to those of MusicView's listener.
     */
    public interface MusicLocalListener extends MusicView.MusicViewListener {
        void onDismissed();

        void onMusicSelected(MusicMedia media);
    }
}
