/*
 * Robolectric tests that drive the video editor activity through its real views. Most tests fill
 * the picker's static result list with small PNG pictures, build the activity, then tap tool
 * tiles, panel lists and dialogs. They then check the project model (clips, effects, covers, the
 * text and sticker lanes) and the intent handed to the share screen. The helpers click and tool
 * drain the main looper around each tap, so posted layout and click work has finished before the
 * next assertion. The last test instead opens the editor from a draft passed in its intent.
 */
package com.bradalio.newvideo.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.listener.OverlayTrackItem;
import app.editor.listener.TextTrackItem;
import app.effect.EffectRegistry;
import app.video.editor.main.event.TextEvent;
import app.video.editor.main.gif.GifStickerData;
import app.video.editor.main.sticker.text.TextSticker;

import com.bradalio.newvideo.creator.crop.CropView;
import com.bradalio.newvideo.creator.draft.TextDrawSaver;
import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;
import com.bradalio.newvideo.creator.element.MvVideoImage;
import com.bradalio.newvideo.creator.gif.MvGifStickerCanvasView;
import com.bradalio.newvideo.creator.lib.text.MvTextDrawer;
import com.bradalio.newvideo.creator.lib.text.MvInstaTextView3;
import com.bradalio.newvideo.creator.save.SaverParam;
import com.bradalio.newvideo.creator.save.ShareActivity;
import com.bradalio.newvideo.creator.view.ColorCoverView;
import com.bradalio.newvideo.creator.view.VideoTxt;
import com.bradalio.newvideo.creator.lib.filter.gpu.GPUFilterType;
import com.bradalio.newvideo.creator.picker.MediaPickerActivity;
import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.ImageMedia;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoMainActivityTest {

    /**
     * Writes a real 64x48 PNG into the cache directory so the editor can decode the file by its
     * path, and returns a picture clip of 3000 ms with the same size; two of them make the 6000 ms
     * total and the 4:3 ratio the tests expect.
     */
    static ImageMedia image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageMedia media = new ImageMedia();
        media.setName(file.getAbsolutePath());
        media.setDuration(3000);
        media.width = 64;
        media.height = 48;
        return media;
    }

    /**
     * Hands the clips to the editor through the picker's static result list, which is replaced
     * first so clips from an earlier test never carry over. It then creates, starts and resumes
     * the activity and drains the main looper, so work posted during setup has run before the
     * caller asserts.
     */
    static VideoMainActivity start(BaseMedia... medias) {
        MediaPickerActivity.resultMedia = new ArrayList<>();
        for (BaseMedia media : medias) {
            MediaPickerActivity.resultMedia.add(media);
        }
        ActivityController<VideoMainActivity> controller = Robolectric.buildActivity(VideoMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    public void opensWithThePickedMedia() throws Exception {
        VideoMainActivity activity = start(image("a.png"), image("b.png"));
        assertEquals(2, activity.mediaList.size());
        assertNotNull(activity.player);
        assertEquals(6000, activity.player.getTotalDuration());
        assertEquals(2, activity.previewList.getAdapter().getItemCount());
        // 64/48 is about 1.333, so the preview ratio must come from the picture size.
        assertTrue(activity.aspectRatio > 1.3f);
        // with no panel open the 4:3 preview fills the 1080 px width and Back/Export stay above the panel
        assertEquals(810, activity.findViewById(R.id.gl_parent).getHeight());
        assertTrue(activity.findViewById(R.id.save_btn).getBottom() <= activity.findViewById(R.id.b_indi).getTop());
    }

    /**
     * Taps a tile of the main tool strip by adapter position; these tests use 0 for trim, 2 for
     * crop, 3 for effects, 4 for filter and 5 for text.
     */
    static void tool(VideoMainActivity activity, int position) {
        click(activity.findViewById(R.id.home_main_func), position);
    }

    /**
     * Scrolls the row into view and lets 100 ms pass so the list lays it out, then clicks each
     * attached child bound to that position. If the row is still not attached, nothing is clicked
     * and no error is raised, so a wrong position only shows in later assertions.
     */
    static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) {
                list.getChildAt(i).performClick();
            }
        }
        // Lets the work posted by the click settle before returning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void tappingAClipOpensItsPanelWhoseToolsEditTheProject() throws Exception {
        VideoMainActivity activity = start(image("a.png"), image("b.png"));
        // Tapping the second preview tile opens the single-clip panel, which must then be attached
        // to a parent.
        click(activity.previewList, 1);
        assertNotNull(activity.singleView.getParent());
        BaseMedia second = activity.mediaList.get(1);

        // FLIP and ROTATE work on the clip being played and keep the panel open
        RecyclerView funcs = activity.findViewById(R.id.single_op_list);
        // Positions 3 and 4 of the op list; a single rotate step is expected to leave the rotation
        // at 270.
        click(funcs, 3);
        click(funcs, 4);
        assertTrue(second.isFlipped());
        assertEquals(270, second.getRotation());

        // COPY puts a copy right after the clip and closes the panel
        click(funcs, 1);
        // The copy lands at index 2, right after the source clip at index 1; the closed panel
        // leaves singleView null and the preview strip visible again.
        assertEquals(3, activity.mediaList.size());
        assertEquals(second.getName(), activity.mediaList.get(2).getName());
        assertNull(activity.singleView);
        assertEquals(View.VISIBLE, activity.previewPanel.getVisibility());
    }

    @Test
    public void trimToolSetsAPictureDuration() throws Exception {
        VideoMainActivity activity = start(image("a.png"));
        // For a picture, the trim panel's seek bar sets how long it shows.
        tool(activity, 0);
        SeekBar seekBar = activity.clipView.findViewById(R.id.clip_seekbar);
        // Progress 55 must map to 5000 ms; with a single clip, the player total equals that clip's
        // duration.
        seekBar.setProgress(55);
        activity.clipView.findViewById(R.id.clip_sure).performClick();
        // The confirm button's work is posted, so the looper is drained before checking that the
        // panel closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, activity.mediaList.get(0).getDuration());
        assertEquals(5000, activity.player.getTotalDuration());
        assertNull(activity.clipView);
    }

    @Test
    public void filterToolSetsTheClipFilterAndThePreviewFilter() throws Exception {
        VideoMainActivity activity = start(image("a.png"));
        tool(activity, 4);
        RecyclerView filters = activity.filterView.findViewById(R.id.filter_list);
        // Filter row 3 must set the same type on the clip and on the live GL preview helper.
        click(filters, 3);
        assertEquals(GPUFilterType.Y1977, activity.mediaList.get(0).getFilterType());
        assertEquals(GPUFilterType.Y1977, activity.glPlayerHelper.filterType);
        // No looper drain follows, so the panel must close within the click itself.
        activity.filterView.findViewById(R.id.filter_sure).performClick();
        assertNull(activity.filterView);
    }

    @Test
    public void holdingAnEffectRecordsItAndUndoRedoTakeItBackAndForth() throws Exception {
        VideoMainActivity activity = start(image("a.png"), image("b.png"));
        tool(activity, 3);
        RecyclerView effects = activity.effectView.findViewById(R.id.effect_list_v);
        // The effect tile is pressed with raw touch events rather than a click, because an effect
        // is recorded for as long as it is held.
        View tile = effects.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.effect_img);
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // One second of looper time passes between press and release, which gives the recorded
        // span an end after its start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.specialEffects.effects.size());
        MvSpecialEffectRes effect = activity.specialEffects.effects.get(0);
        assertEquals("Swirl", effect.getName());
        assertTrue(effect.endTime > effect.startTime);
        // Each recorded effect also gets one cover on the effect timeline.
        assertEquals(1, activity.effectView.coverView.getCovers().size());
        View undo = activity.findViewById(R.id.effect_undo);
        View redo = activity.findViewById(R.id.effect_redo);
        assertEquals(View.VISIBLE, undo.getVisibility());
        assertEquals(View.GONE, redo.getVisibility());

        // Undo removes both the effect and its cover and shows redo; redo brings back the same
        // effect object, which must also be in the GL effect filter.
        undo.performClick();
        assertEquals(0, activity.specialEffects.effects.size());
        assertEquals(0, activity.effectView.coverView.getCovers().size());
        assertEquals(View.VISIBLE, redo.getVisibility());
        redo.performClick();
        assertEquals(1, activity.specialEffects.effects.size());
        assertEquals(effect, activity.glPlayerHelper.effectFilter.effects.get(0));

        // Confirming moves the panel's cover into the activity's cover store and hides the effect
        // op bar.
        activity.findViewById(R.id.effect_sure).performClick();
        assertEquals(1, activity.coverStore.covers.size());
        assertEquals(View.GONE, activity.findViewById(R.id.effect_op_p).getVisibility());
    }

    @Test
    public void textToolAddsATextStickerThatTheExportCarries() throws Exception {
        VideoMainActivity activity = start(image("a.png"));
        tool(activity, 5);
        MvInstaTextView3 editor = activity.findViewById(R.id.insta_text_view);
        // Text is tile 5; it shows the full-screen text editor.
        assertEquals(View.VISIBLE, editor.getVisibility());
        editor.editText.setText("Hello");
        editor.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, editor.getVisibility());
        // Done adds one sticker on the canvas and one item on the text lane, and makes the lane
        // visible.
        assertEquals(1, activity.stickerControl.getCount());
        assertEquals(1, activity.textLayout.getCount());
        assertEquals(View.VISIBLE, activity.textLayout.getVisibility());
        TextTrackItem item = activity.textLayout.allItems.get(0);
        // The lane item and its clip share a start, and the clip ends at 3000 ms, the end of the
        // only picture.
        assertEquals(item.startTime, item.clip.startTime);
        assertEquals(3000, item.clip.endTime);

        // Export goes through the quality dialog; quality_one must give 960x720, which keeps 4:3,
        // and the share intent must carry the text rendered into an image file that exists on
        // disk.
        activity.findViewById(R.id.save_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.quality_one).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        SaverParam param = share.getParcelableExtra("param");
        assertEquals(960, param.width);
        assertEquals(720, param.height);
        assertEquals(1, param.imageList.size());
        assertEquals("Hello", param.imageList.get(0).textDrawSaver.text);
        assertTrue(new File(param.imageList.get(0).path).exists());
    }

    @Test
    public void tappingTheSelectedTextReopensItAndDoneReplacesIt() throws Exception {
        VideoMainActivity activity = start(image("a.png"));
        tool(activity, 5);
        MvInstaTextView3 editor = activity.findViewById(R.id.insta_text_view);
        editor.editText.setText("Hello");
        // The colour tap gives the sticker a colour that the later replacement must keep, as
        // checked at the end.
        editor.colorButton.performClick();
        editor.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor is opened and closed once more without typing before the existing sticker is
        // tapped.
        tool(activity, 5);
        editor.colorButton.performClick();
        editor.doneButton.performClick();

        MvGifStickerCanvasView canvas = activity.stickerControl.getCanvasView();
        TextSticker old = (TextSticker) canvas.stickers.get(0);
        RectF bounds = canvas.getBounds(old);
        // a tap away from the corner box (the text is small on the host)
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bounds.left + 1, bounds.bottom - 1, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bounds.left + 1, bounds.bottom - 1, 0));
        // The tap reopens the editor, filled with the sticker's text.
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertEquals("Hello", editor.editText.getText().toString());
        editor.editText.setText("Bye");
        editor.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Done replaces rather than adds: both counts stay at 1, the new sticker has the new text
        // and the old colour, and the lane item's clip and the sticker data's source lookup both
        // point at the new sticker.
        assertEquals(1, activity.stickerControl.getCount());
        assertEquals(1, activity.textLayout.getCount());
        TextSticker sticker = (TextSticker) canvas.stickers.get(0);
        assertEquals("Bye", sticker.drawData.text);
        assertEquals(old.drawData.color, sticker.drawData.color);
        assertSame(sticker, activity.textLayout.allItems.get(0).clip.data);
        assertSame(activity.textLayout.allItems.get(0).clip, activity.stickerData.findSource(sticker));
    }

    @Test
    public void cropToolCropsTheClipToTheChosenRatio() throws Exception {
        VideoMainActivity activity = start(image("a.png"));
        tool(activity, 2);
        CropView crop = activity.cropView;
        // The crop view goes into the full tool layout, and the GL surface stays hidden while it
        // is open.
        assertSame(activity.fullToolLayout, crop.getParent());
        assertEquals(View.GONE, activity.glSurfaceView.getVisibility());
        // Ratio row 1 is 1:1, which is applied to the preview at once.
        click(crop.recyclerView, 1);
        assertEquals(1f, activity.aspectRatio, 0.001f);
        // Keeps the middle half of the width, 0.5 × 64 = 32 px by 48 px, so after confirming the
        // ratio becomes 32/48 ≈ 0.667 instead of the 1:1 preset.
        CropView.getCropOverlay(crop).setCropArea(new RectF(0.25f, 0f, 0.75f, 1f));
        crop.findViewById(R.id.crop_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.cropView);
        assertEquals(View.VISIBLE, activity.glSurfaceView.getVisibility());
        assertEquals(new RectF(0.25f, 0f, 0.75f, 1f), activity.mediaList.get(0).getCropRect());
        assertEquals(32 / 48f, activity.aspectRatio, 0.001f);
    }

    @Test
    public void textLaneStacksThreeRowsAndKeepsOneSecond() throws Exception {
        VideoMainActivity activity = start(image("a.png"), image("b.png"));
        // Four texts on a 6000 ms project; the lane holds three rows (upper, lower and zero line),
        // so the fourth is refused with a toast.
        for (int i = 0; i < 4; i++) {
            tool(activity, 5);
            MvInstaTextView3 editor = activity.findViewById(R.id.insta_text_view);
            editor.editText.setText("T" + i);
            editor.doneButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        VideoTxt lane = activity.textLayout;
        assertEquals(3, lane.getCount());
        assertEquals("can not add item in this position", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lane.upperItems.size());
        assertEquals(1, lane.lowerItems.size());
        assertEquals(1, lane.zeroLineItems.size());

        // dragging the left handle of an item past its end leaves it 1 s long
        TextTrackItem item = lane.upperItems.get(0);
        // Two presses: one just inside the item, then one at its scaleStart edge, where the left
        // handle is grabbed.
        lane.onItemDown(item, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, item.scaleStart + 1, item.scaleEnd + 1, 0));
        lane.onItemDown(item, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, item.scaleStart, item.scaleEnd + 1, 0));
        // A move to x 5000, far right of the item, must clamp the start to 1000 ms before
        // item.position, and the clip's start must follow.
        lane.onTouchMove(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5000, item.scaleEnd + 1, 0));
        assertEquals(item.position - 1000, item.startTime);
        assertEquals(item.startTime, item.clip.startTime);
    }

    @Test
    public void backClosesTheOpenPanelThenSavesADraftOnConfirm() throws Exception {
        VideoMainActivity activity = start(image("a.png"));
        tool(activity, 4);
        // With a panel open, Back is consumed to close it and the activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(activity.filterView);
        assertFalse(activity.isFinishing());

        // The second Back asks whether to save a draft; confirming finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(activity.isFinishing());
        // The stored list text holds the single draft's file name, followed by a quote; the
        // substring from "draft_" to the last quote is that name. The file must exist under the
        // package's draft folder in external storage.
        String names = activity.getSharedPreferences("draft_file", 0).getString("draft_file", "");
        String name = names.substring(names.indexOf("draft_"), names.lastIndexOf('"'));
        assertTrue(new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/draft/" + name).exists());
    }

    @Test
    public void gifFromTheShopGoesOnTheStickerLaneAndItsCornerDeletesIt() throws Exception {
        VideoMainActivity activity = start(image("a.png"), image("b.png"));
        // Posting a text event that carries a .gif path on the default bus must add a GIF sticker
        // to the sticker lane.
        EventBus.getDefault().post(new TextEvent(image("g.gif").getName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.stickerLayout.getCount());
        OverlayTrackItem item = activity.stickerLayout.allItems.get(0);
        assertEquals(3, item.clip.type);
        assertEquals(1, ((GifStickerData) item.clip.data).sourceType);

        MvGifStickerCanvasView canvas = activity.stickerControl.getCanvasView();
        // The canvas is moved to the clip's start, so the sticker is inside its time span when its
        // bounds are read and hit-tested.
        canvas.setTime((int) item.clip.startTime);
        RectF bounds = canvas.getBounds(item.clip.data);
        // A press at the top-right corner of the bounds must remove the sticker from the lane, the
        // canvas and the source map, with no release needed.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bounds.right, bounds.top, 0));
        assertEquals(0, activity.stickerLayout.getCount());
        assertEquals(0, activity.stickerControl.getCount());
        assertNull(activity.stickerData.findSource(item.clip.data));
    }

    @Test
    public void aDraftReopensWithItsEffectsCoversAndText() throws Exception {
        // A draft built in code: one picture, a 960x720 output, one registry effect from 500 to
        // 1500 ms, one cover, and a text image from 1000 to 2500 ms.
        SaverParam draft = new SaverParam();
        draft.medias = new ArrayList<>();
        draft.medias.add(image("a.png"));
        draft.width = 960;
        draft.height = 720;
        // Registry effect 0 is copied before its times are set; the reopened editor must list it
        // by name.
        MvSpecialEffectRes effect = new EffectRegistry().getEffect(0).copy();
        effect.setStartTime(500);
        effect.setEndTime(1500);
        draft.specialEffects = new ArrayList<>();
        draft.specialEffects.add(effect);
        draft.covers = new ArrayList<>();
        draft.covers.add(new ColorCoverView.Cover(0xFF00FF00));
        MvVideoImage text = new MvVideoImage();
        text.textDrawSaver = new TextDrawSaver(new MvTextDrawer("Hi", 0xFFFFFFFF, 0, 40));
        text.startTime = 1000;
        text.endTime = 2500;
        text.vertices = new float[]{-0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f};
        draft.imageList = new ArrayList<>();
        draft.imageList.add(text);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("draft", draft);
        // Built with the draft in its intent instead of the picker list; 960/720 gives the 4/3
        // ratio checked below.
        VideoMainActivity activity = Robolectric.buildActivity(VideoMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4 / 3f, activity.aspectRatio, 0.001f);
        assertEquals("Horror", activity.glPlayerHelper.effectFilter.effects.get(0).getName());
        assertEquals(1, activity.coverStore.covers.size());
        // The text image comes back as one lane item with its 1000 to 2500 ms span and one canvas
        // sticker.
        assertEquals(1, activity.textLayout.getCount());
        assertEquals(1000, activity.textLayout.allItems.get(0).clip.startTime);
        assertEquals(2500, activity.textLayout.allItems.get(0).clip.endTime);
        assertEquals(1, activity.stickerControl.getCount());
    }
}
