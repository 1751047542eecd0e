/*
 * Robolectric tests for the drafts screen, which uses a pager to list saved drafts (entities,
 * shown by worksAdapter) and saved videos (drafts, shown by draftsAdapter). Most drafts are made
 * the real way: the editor opens on two pictures and the save-draft dialog is confirmed on Back.
 * openDrafts then waits for both background loaders to finish before the tests tap rows laid out
 * by hand. The tests cover reopening a draft in the editor, a reload that changes the list only on
 * the main thread, and deleting drafts and saved videos.
 */
package com.bradalio.newvideo.creator.draft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.draft.ui.DraftLoadTask;

import androidx.recyclerview.widget.RecyclerView;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.VideoMainActivity;
import com.bradalio.newvideo.creator.picker.MediaPickerActivity;
import com.bradalio.newvideo.creator.play.ImageMedia;
import com.bradalio.newvideo.creator.save.SaverParam;

import host.LegacyMediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class DraftActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Writes a real 64x48 PNG and returns a 3000 ms picture of that size, set through setters.
     */
    private ImageMedia image(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageMedia media = new ImageMedia();
        media.setName(file.getPath());
        media.setDuration(3000);
        media.setWidth(64);
        media.setHeight(48);
        return media;
    }

    /** Opens the editor on two pictures and leaves it, confirming the "save draft" dialog. */
    private VideoMainActivity leaveEditorSavingDraft() throws Exception {
        MediaPickerActivity.resultMedia = new ArrayList<>();
        ImageMedia turned = image("a.png");
        // The first picture is turned by 90, so the draft must keep its texture coordinates.
        turned.setRotation(90);
        MediaPickerActivity.resultMedia.add(turned);
        MediaPickerActivity.resultMedia.add(image("b.png"));
        VideoMainActivity editor = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Back with no panel open asks whether to save; confirming writes the draft.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private DraftActivity openDrafts(int expectedDrafts, int expectedFiles) throws Exception {
        DraftActivity activity = Robolectric.buildActivity(DraftActivity.class).setup().get();
        // Polls for up to 10 s, draining the main looper each round, until both lists have the
        // expected sizes and neither loader is still running. There is no assertion here, so a
        // timeout only shows in the caller's checks.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end
                && (activity.entities.size() != expectedDrafts || activity.drafts.size() != expectedFiles
                || activity.worksLoading || activity.draftsLoading)) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the loaders clear their flag just before they post the refresh: let that post arrive
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The first row of the list shown by adapter, laid out. */
    private static RecyclerView.ViewHolder firstRow(View root, RecyclerView.Adapter adapter) {
        RecyclerView list = findList(root, adapter);
        // Nothing lays the list out in a test, so it is measured and laid out at 1080x1920 to give
        // row 0 a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0);
    }

    /**
     * A depth-first search for the RecyclerView bound to this adapter; the first match in child
     * order wins, and null means there is none.
     */
    private static RecyclerView findList(View view, RecyclerView.Adapter adapter) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() == adapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void confirmDialog() {
        // Taps yes on the latest dialog and drains the looper so the work it posts completes.
        ShadowDialog.getLatestDialog().findViewById(R.id.d_d_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leavingTheEditorSavesADraftThatDraftsListsAndReopens() throws Exception {
        VideoMainActivity editor = leaveEditorSavingDraft();
        assertTrue(editor.isFinishing());

        DraftActivity activity = openDrafts(1, 0);
        // With one draft and no saved videos, the pager opens on page 1.
        assertEquals(1, activity.pager.getCurrentItem());
        String key = activity.entities.get(0).key;
        // The draft key is the file's name under the package's draft folder.
        assertTrue(new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/draft/" + key).exists());

        firstRow(activity.pager, activity.worksAdapter).itemView.findViewById(R.id.draft_item_icon).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoMainActivity.class.getName(), edit.getComponent().getClassName());
        SaverParam draft = edit.getParcelableExtra("draft");
        assertEquals(2, draft.medias.size());
        // A freshly turned picture gives the expected texture coordinates to compare against.
        ImageMedia turned = image("a.png");
        turned.setRotation(90);
        assertArrayEquals(turned.texCoords, draft.medias.get(0).texCoords, 1e-4f);
    }

    @Test
    public void reloadingDraftsChangesTheShownListOnlyOnTheMainThread() throws Exception {
        leaveEditorSavingDraft();
        DraftActivity activity = openDrafts(1, 0);
        leaveEditorSavingDraft();

        // The load task runs on a plain thread and is joined; the list still holds one entry
        // afterwards, so the result reaches the shown list only when the main looper is drained.
        Thread loader = new Thread(new DraftLoadTask(activity));
        loader.start();
        loader.join();
        assertEquals(1, activity.entities.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.entities.size());
    }

    @Test
    public void deletingADraftRemovesItFromTheStoredList() throws Exception {
        leaveEditorSavingDraft();
        DraftActivity activity = openDrafts(1, 0);

        firstRow(activity.pager, activity.worksAdapter).itemView.findViewById(R.id.draft_item_delete).performClick();
        confirmDialog();

        assertEquals(0, activity.entities.size());
        // The stored list is rewritten to the empty text [].
        assertEquals("[]", app.getSharedPreferences("draft_file", Context.MODE_PRIVATE).getString("draft_file", null));
    }

    @Test
    public void savedVideosCanBePlayedSharedAndDeleted() throws Exception {
        LegacyMediaStore.install();
        File dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        dir.mkdirs();
        // An empty file in the app-named folder is enough; its duration comes from the shadow
        // retriever.
        File video = new File(dir, "1700000000000.mp4");
        new FileOutputStream(video).close();
        // 125000 ms is 125 s, so the row must show 02:05.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), 9, "125000");
        DraftActivity activity = openDrafts(0, 1);

        RecyclerView.ViewHolder row = firstRow(activity.pager, activity.draftsAdapter);
        assertEquals("02:05", ((TextView) row.itemView.findViewById(R.id.draft_item_duaration)).getText().toString());
        // The icon plays the file with a view intent and share sends it as mp4; after confirming,
        // delete removes both the file and its list entry.
        row.itemView.findViewById(R.id.draft_item_icon).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        row.itemView.findViewById(R.id.draft_item_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());

        row.itemView.findViewById(R.id.draft_item_delete).performClick();
        confirmDialog();
        assertFalse(video.exists());
        assertEquals(0, activity.drafts.size());
    }
}
