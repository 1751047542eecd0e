/*
 * An end-to-end Robolectric test that walks the app from its launcher to the recorder's main
 * screen, then through the Edit tab grid, the media picker, the editor, the quality dialog and the
 * share screen. It runs the export service and returns home. Fake media are written to external
 * storage and registered in a test MediaStore provider and in the shadow media retriever and
 * extractor, so the picker and editor find one photo and one short clip. Each screen is started
 * from the intent the previous one fired, through next. A default uncaught-exception handler
 * collects crashes, so the final check can require that there were none.
 */
package com.bradalio.newvideo.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.scan.MediaScannerTest;

import com.bradalio.newvideo.creator.adapter.VPAdapter;
import com.bradalio.newvideo.creator.picker.MediaPickerActivity;
import com.bradalio.newvideo.creator.play.ImageMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;
import com.bradalio.newvideo.creator.save.SaverParam;
import com.bradalio.newvideo.creator.save.ShareActivity;
import com.bradalio.newvideo.creator.save.guard.SaverService;
import com.google.android.material.tabs.TabLayout;
import com.quanevex.screen.recorder.LaunchActivity;
import com.quanevex.screen.recorder.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** From the recorder's start through the Edit tab, picker, editor and export back to the recorder. */
@RunWith(RobolectricTestRunner.class)
public class VideoMakerFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A thread-safe list, because the handler may be called on background threads while the test
     * thread reads it.
     */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler previous;

    /** On a device an exception no thread catches ends the app; here it is collected and must not happen. */
    @Before
    public void collectCrashes() {
        // Saved so the after-method can put the original handler back for later tests.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    /** Writes a file into the camera folder and its row into MediaStore, as the picker reads them. */
    private File media(boolean video, String name, long duration) throws Exception {
        // Only pictures carry real PNG data; a video is 16 zero bytes, and its metadata, frame and
        // track come from the shadows set up in the test.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (video) {
                out.write(new byte[16]);
            } else {
                Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        ContentValues v = new ContentValues();
        // The file name doubles as the row id.
        v.put(MediaStore.MediaColumns._ID, name);
        v.put(MediaStore.MediaColumns.DATA, file.getPath());
        v.put(MediaStore.MediaColumns.BUCKET_ID, "1");
        v.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera");
        v.put(MediaStore.MediaColumns.WIDTH, 320);
        v.put(MediaStore.MediaColumns.HEIGHT, 240);
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, 1700000000L);
        v.put(MediaStore.MediaColumns.DURATION, duration);
        v.put(MediaStore.Images.Media.ORIENTATION, 0);
        // The row goes to the video or images collection of the primary external volume, which the
        // test's provider handles.
        app.getContentResolver().insert(video ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                : MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), v);
        return file;
    }

    /**
     * Takes the next intent the given activity started, checks that it targets the expected class,
     * creates that activity from it through resume, and drains the looper.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 1500 times at 20 ms, about 30 s, draining the main looper each round so results
     * posted by background work arrive, then asserts the condition so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void editTabToPickerToEditorToExportAndBackToTheRecorder() throws Exception {
        // Granted up front so no permission request stops the flow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Registers the test provider under the MediaStore authority, so the inserts below and the
        // picker's queries reach it.
        Robolectric.buildContentProvider(MediaScannerTest.MediaRows.class).create(MediaStore.AUTHORITY);
        File photo = media(false, "photo.png", 0);
        File clip = media(true, "clip.mp4", 1000);
        // Metadata and a first frame for the clip's path, plus a 320x240 AVC track for the
        // extractor, so reading the fake clip succeeds.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 17, "yes");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 9, "1000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 18, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 19, "240");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()),
                MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[4096]);

        // the launcher hands over to the recorder's MainActivity; its Edit tab shows the grid
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Four seconds of looper time let the launcher's delayed hand-off run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        shadowOf(launch).getNextStartedActivity(); // the launch splash ad, on top of MainActivity
        MainActivity main = next(launch, MainActivity.class);
        ((TabLayout) main.findViewById(com.quanevex.screen.recorder.R.id.tab_layout)).getTabAt(2).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The grid is measured and laid out by hand at 1080x2000 so its first view holder exists
        // to be tapped.
        RecyclerView grid = main.findViewById(com.quanevex.screen.recorder.R.id.feature_list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        tap(grid.findViewHolderForAdapterPosition(0).itemView);

        // the picker lists both files; picking them opens the editor with them
        MediaPickerActivity picker = next(main, MediaPickerActivity.class);
        // The picker loads its folders in the background; this waits until they are set.
        waitFor(() -> picker.mediaFolders != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 1 first, then page 0, tapping the first thumbnail on each; the assertions below
        // require the photo first and the clip second in the editor.
        for (int page : new int[]{1, 0}) {
            picker.galleryPager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            tap(picker.galleryPagerAdapter.pages[page].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgView));
        }
        tap(picker.findViewById(R.id.media_picker_next_btn));
        VideoMainActivity editor = next(picker, VideoMainActivity.class);
        assertEquals(2, editor.mediaList.size());
        assertTrue(editor.mediaList.get(0) instanceof ImageMedia);
        assertEquals(photo.getPath(), editor.mediaList.get(0).getName());
        assertTrue(editor.mediaList.get(1) instanceof VideoMedia);
        assertEquals(clip.getPath(), editor.mediaList.get(1).getName());
        // the timeline strip shows the clip's own frame, not the placeholder
        RecyclerView strip = editor.findViewById(R.id.vp_rv);
        // The second strip item is the clip; its first thumb starts as a placeholder.
        ImageView thumb = ((VPAdapter.VPViewHolder) strip.findViewHolderForAdapterPosition(1)).getThumbs().get(0);
        waitFor(() -> thumb.getDrawable().getIntrinsicWidth() == thumb.getWidth()); // the placeholder is 48 px

        // save -> quality -> share screen, which starts the saver; the service runs the export
        tap(editor.findViewById(R.id.save_btn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.quality_three));
        ShareActivity share = next(editor, ShareActivity.class);
        SaverParam param = share.getIntent().getParcelableExtra("param");
        assertEquals(2, param.medias.size());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SaverService.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services but does not run them, so the service is built from
        // the recorded intent and given one start command.
        Robolectric.buildService(SaverService.class, service).create().startCommand(0, 1);
        // The export is done when the share screen shows its saved info; the output file named in
        // the param must then be non-empty.
        waitFor(() -> share.findViewById(R.id.saved_info).getVisibility() == View.VISIBLE);
        assertTrue(new File(param.name).length() > 0);

        // Home goes back to the recorder
        tap(share.findViewById(R.id.share_home_v));
        // Home asks for confirmation before going back to the recorder's main activity.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.d_d_yes));
        next(share, MainActivity.class);
        // No exception may have escaped on any thread during the whole flow.
        assertEquals(List.of(), crashes);
    }
}
