package com.bradalio.newvideo.creator.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;

import app.editor.listener.MusicTrackItem;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.play.MusicMedia;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MusicViewTest {

    static class Edits implements MusicView.MusicViewListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onShowChanged(MusicTrackItem info) {
            calls.add("delete");
        }

        @Override
        public void onMediaPicked(MusicMedia media) {
            calls.add("pick");
        }

        @Override
        public void onCancel() {
            calls.add("local");
        }

        @Override
        public void onClose() {
            calls.add("close");
        }

        @Override
        public void onDelete() {
            calls.add("edited");
        }
    }

    @Test
    public void confirmKeepsAtLeastOneSecondAndWritesTheTrim() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        MusicMedia music = new MusicMedia();
        music.setTitle("/sdcard/Music/rain.mp3");
        music.setDuration(10000);
        music.setTrimStart(3000);
        MusicTrackItem track = new MusicTrackItem(music, 3000, 13000, 0, 1);
        MusicView view = new MusicView(activity);
        Edits edits = new Edits();
        view.setListener(edits);
        parent.addView(view);
        view.setShow(track);

        MusicView.setStartRatio(view, 0.2f);
        MusicView.setEndRatio(view, 0.25f);
        view.findViewById(R.id.music_e_sure).performClick();
        assertEquals("music duration is at lease 1s", ShadowToast.getTextOfLatestToast());
        assertSame(parent, view.getParent());

        MusicView.setEndRatio(view, 0.8f);
        MusicView.setCurrentRatio(view, 0.5f);
        view.findViewById(R.id.music_e_sure).performClick();
        assertEquals(2000, music.getStartTime());
        assertEquals(8000, music.getEffectiveEnd());
        assertEquals(0.5f, music.getVolume(), 0);
        assertEquals(9000, track.position);
        assertEquals("[close, edited]", edits.calls.toString());
        assertNull(view.getParent());
    }
}
