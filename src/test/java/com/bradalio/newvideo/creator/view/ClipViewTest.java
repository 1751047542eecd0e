/*
 * Robolectric tests of ClipView, the trim, cut and split editor for a single VideoMedia. They
 * drive it by calling its range and progress callbacks and clicking its mode and confirm buttons.
 * The listener stores the confirmed clip, or the two split halves, in fields. Each test then
 * checks the trim points left on the media, using a 10000 ms clip so that each fraction maps to
 * whole milliseconds.
 */
package com.bradalio.newvideo.creator.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.media.player.VideoPlaylistPlayer;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClipViewTest {
    /**
     * Set by the listener; JUnit makes a new instance for each test, so these fields start out
     * null.
     */
    BaseMedia confirmed;
    BaseMedia first;
    BaseMedia second;

    ClipView open(VideoMedia media) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClipView clipView = new ClipView(activity, media);
        clipView.setListener(new ClipView.ClipViewListener() {
            public void onDraggingChanged(boolean dragging) {
            }

            public void onClipConfirmed(BaseMedia clip) {
                confirmed = clip;
            }

            public void onClipSplit(BaseMedia clip1, BaseMedia clip2) {
                first = clip1;
                second = clip2;
            }

            public void onClipRemoved() {
            }

            public void onPlayerReady(VideoPlaylistPlayer player) {
            }
        });
        // The player is loaded before the view is attached, and the looper is then idled so any
        // posted setup finishes.
        clipView.loadPlayer();
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(clipView);
        shadowOf(Looper.getMainLooper()).idle();
        return clipView;
    }

    static VideoMedia video(long length) {
        VideoMedia media = new VideoMedia();
        media.setName("/sdcard/clip.mp4");
        media.setDuration(length);
        media.width = 1280;
        media.height = 720;
        return media;
    }

    @Test
    public void trimKeepsTheChosenRange() {
        VideoMedia media = video(10000);
        ClipView clipView = open(media);
        // 0.2 and 0.6 of 10000 ms give a trim from 2000 to 6000 ms. Confirming hands back the same
        // media object and detaches the view.
        clipView.onRangeChanging(0.2f, 0.6f);
        clipView.findViewById(R.id.clip_sure).performClick();
        assertSame(media, confirmed);
        assertEquals(2000, media.getTrimStart());
        assertEquals(6000, media.getTrimEnd());
        assertNull(clipView.getParent());
    }

    @Test
    public void cutRemovesTheMiddleIntoTwoClips() {
        VideoMedia media = video(10000);
        ClipView clipView = open(media);
        // In cut mode the chosen range 0.3 to 0.5 is removed: the original keeps 0 to 3000 ms and
        // a new clip takes 5000 to 10000 ms.
        clipView.findViewById(R.id.tv_cut).performClick();
        clipView.onRangeChanged(0.3f, 0.5f);
        clipView.findViewById(R.id.clip_sure).performClick();
        assertSame(media, first);
        assertEquals(0, media.getTrimStart());
        assertEquals(3000, media.getTrimEnd());
        assertEquals(5000, ((VideoMedia) second).getTrimStart());
        assertEquals(10000, ((VideoMedia) second).getTrimEnd());
    }

    @Test
    public void splitNeedsOneSecondOnEachSide() {
        VideoMedia media = video(10000);
        ClipView clipView = open(media);
        clipView.findViewById(R.id.tv_split).performClick();
        // At 0.95 the split point is 9500 ms, leaving only 500 ms after it, which is under the 1 s
        // minimum. Confirming therefore only shows the toast and reports no split.
        clipView.onProgressChanged(0.95f);
        clipView.findViewById(R.id.clip_sure).performClick();
        assertNull(first);
        assertEquals("video duration is at least 1s", ShadowToast.getTextOfLatestToast());

        // At 0.4 both sides are at least 1 s long, so the original ends at 4000 ms and the new
        // clip starts there.
        clipView.onProgressChanged(0.4f);
        clipView.findViewById(R.id.clip_sure).performClick();
        assertEquals(4000, media.getTrimEnd());
        assertEquals(4000, ((VideoMedia) second).getTrimStart());
    }

    @Test
    public void releasingADraggedHandleSeeksToTheHandle() {
        ClipView clipView = open(video(10000));
        ClipViewRange range = clipView.rangeView;
        // The range is laid out 1000 px wide so that touch x positions map onto it. The start
        // handle is then dragged from x 10 to x 450.
        range.layout(0, 0, 1000, 90);
        range.setDefaultRange(0f, 0.5f);
        range.setClipMode(0);
        range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 45, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 450, 45, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 450, 45, 0));
        // The handle settles at 0.4, and releasing it seeks the player to 0.4 × 10000 = 4000 ms.
        assertEquals(0.4f, range.startPosition, 1e-4f);
        assertEquals(4000, clipView.player.getCurrentPosition());
    }
}
