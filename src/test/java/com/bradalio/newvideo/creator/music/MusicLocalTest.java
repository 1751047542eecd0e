/*
 * Checks that MusicLocal lists audio rows from the media store, previews a tapped row through its
 * adapter's MediaPlayer and, on next, passes the chosen track to its listener and then removes
 * itself from its parent. MediaScannerTest's MediaRows provider is registered under the media
 * store authority so that the inserted audio row can be queried, and ShadowMediaPlayer is given
 * info for that row's path so the player can take it as a data source.
 */
package com.bradalio.newvideo.creator.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.listener.MusicTrackItem;
import app.media.scan.MediaScannerTest;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.play.MusicMedia;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicLocalTest {

    /**
     * Records only onMusicSelected and onDismissed; the other callbacks do nothing.
     */
    static class Picks implements MusicLocal.MusicLocalListener {
        final List<MusicMedia> picked = new ArrayList<>();
        boolean dismissed;

        @Override
        public void onDismissed() {
            dismissed = true;
        }

        @Override
        public void onMusicSelected(MusicMedia media) {
            picked.add(media);
        }

        @Override
        public void onShowChanged(MusicTrackItem info) {
        }

        @Override
        public void onMediaPicked(MusicMedia media) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onDelete() {
        }
    }

    @Test
    public void listsDeviceAudioPreviewsARowAndHandsItOn() throws Exception {
        // Registering the provider under MediaStore.AUTHORITY lets both the insert below and
        // MusicLocal's query reach it.
        Robolectric.buildContentProvider(MediaScannerTest.MediaRows.class).create(MediaStore.AUTHORITY);
        String file = "/sdcard/Music/rain.mp3";
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media._ID, 7);
        row.put(MediaStore.Audio.Media.TITLE, "Rain");
        row.put(MediaStore.Audio.Media.DATA, file);
        row.put(MediaStore.Audio.Media.DURATION, 185000L);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getContentResolver().insert(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), row);
        // ShadowMediaPlayer needs media info for a data source before a player can use it; 185000
        // ms matches the row's duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(185000, 0));
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        MusicLocal local = new MusicLocal(activity, activity);
        Picks picks = new Picks();
        local.setListener(picks);
        parent.addView(local);
        // The adapter fills asynchronously, so this polls up to 500 times, about 5 s, sleeping and
        // draining the looper until it has items.
        for (int i = 0; i < 500 && MusicLocal.getAdapter(local).getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = local.findViewById(R.id.music_local_list);
        // The list is measured and laid out by hand at 480 by 800 so that row 0 gets bound to a
        // view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View rowView = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rain", ((TextView) rowView.findViewById(R.id.tv_title)).getText().toString());

        // Tapping the row previews it: the adapter's player must now have the file as its data
        // source.
        rowView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(file), shadowOf(MusicLocal.getAdapter(local).player).getDataSource());

        // a_btn_next hands the previewed row on: the listener gets a MusicMedia with the path, the
        // title, 185000 ms and type 35, is told of the dismissal, and the view detaches.
        local.findViewById(R.id.a_btn_next).performClick();
        MusicMedia music = picks.picked.get(0);
        assertEquals(file, music.getPath());
        assertEquals("Rain", music.getTitle());
        assertEquals(185000, music.getDuration());
        assertEquals(35, music.getType());
        assertTrue(picks.dismissed);
        assertNull(local.getParent());
    }
}
