/*
 * Runs MediaPickerActivity over a media store holding one video and one image in a Camera bucket,
 * checking that taps toggle the selection, that clear empties it, that next builds the result
 * media and starts the editor, and that a camera shot joins the selection. setUp writes the two
 * rows, startLoaded waits until the activity's scan has filled mediaFolders, and tapCell switches
 * the gallery pager and taps the first cell on that page.
 */
package com.bradalio.newvideo.creator.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.scan.MediaScannerTest;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.VideoMainActivity;
import com.bradalio.newvideo.creator.adapter.MainFuncAdapter;
import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.ImageMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerActivityTest {
    private String videoPath;
    private String imagePath;

    /**
     * Writes a one-byte file under DCIM/Camera and inserts a matching row into the video or image
     * table, using the file name as _ID and giving both rows the same bucket so they share one
     * folder; returns the path the assertions compare against.
     */
    private String row(boolean video, String name, long duration) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1});
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns._ID, name);
        v.put(MediaStore.MediaColumns.DATA, file.getPath());
        v.put(MediaStore.MediaColumns.BUCKET_ID, "1");
        v.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera");
        v.put(MediaStore.MediaColumns.WIDTH, 320);
        v.put(MediaStore.MediaColumns.HEIGHT, 240);
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, 1700000000L);
        v.put(MediaStore.MediaColumns.DURATION, duration);
        v.put(MediaStore.Images.Media.ORIENTATION, 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(video
                ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                : MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), v);
        return file.getPath();
    }

    @Before
    public void setUp() throws Exception {
        Robolectric.buildContentProvider(MediaScannerTest.MediaRows.class).create(MediaStore.AUTHORITY);
        videoPath = row(true, "clip.mp4", 5000);
        imagePath = row(false, "photo.jpg", 0);
        // Rotation is given only for the video's path, through the retriever shadow; the picker
        // must report it as 90.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(videoPath),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
    }

    // Starts the picker and waits for its scan to reach the screen.
    private static MediaPickerActivity startLoaded(Intent intent) throws Exception {
        MediaPickerActivity activity = Robolectric.buildActivity(MediaPickerActivity.class, intent).setup().get();
        // Up to 500 rounds of a 10 ms sleep and a looper drain, about 5 s, until mediaFolders is
        // set; the last idle lets the screen apply the result.
        for (int i = 0; i < 500 && activity.mediaFolders == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tapCell(MediaPickerActivity activity, int page) {
        activity.galleryPager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        // pages holds the RecyclerView of each pager page; each page has a single item here, so
        // only position 0 is tapped.
        RecyclerView grid = activity.galleryPagerAdapter.pages[page];
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapsToggleTheSelectionAndClearEmptiesIt() throws Exception {
        MediaPickerActivity activity = startLoaded(new Intent());
        // The folder label starts at All, and next stays disabled until something is selected.
        assertEquals("All", activity.topDirTextView.getText().toString());
        assertFalse(activity.nextButton.isEnabled());

        // The assertions show that page 0 holds the video and page 1 the image, so these two taps
        // select one of each.
        tapCell(activity, 0);
        tapCell(activity, 1);
        assertEquals("Select 1 video / 1 image", ((TextView) activity.findViewById(R.id.media_picker_sel_textView)).getText().toString());
        assertTrue(activity.nextButton.isEnabled());

        // A second tap on the video cell deselects it, leaving only the image.
        tapCell(activity, 0);
        assertEquals(1, activity.selectAdapter.getItemCount());
        assertEquals(imagePath, activity.selectAdapter.getItems().get(0).path);

        // Clearing empties the selection and also resets the selected flag on the folder's image
        // item.
        activity.findViewById(R.id.media_picker_delete_all).performClick();
        assertEquals(0, activity.selectAdapter.getItemCount());
        assertFalse(activity.currentFolder.images.get(0).selected);
        assertFalse(activity.nextButton.isEnabled());
    }

    @Test
    public void nextHandsTheChosenMediaToTheEditor() throws Exception {
        // The first MAINFUNC value is passed in and must reach VideoMainActivity unchanged.
        Intent intent = new Intent().putExtra("pef", MainFuncAdapter.MAINFUNC.values()[0]);
        MediaPickerActivity activity = startLoaded(intent);
        // Tapping the image and then the video keeps that order in resultMedia: the image first,
        // with a 4000 ms duration though its row has 0, then the video with its row's 5000 ms, a
        // rotation of 90 and a width of 320.
        tapCell(activity, 1);
        tapCell(activity, 0);

        activity.findViewById(R.id.media_picker_next_btn).performClick();

        BaseMedia image = MediaPickerActivity.resultMedia.get(0);
        assertTrue(image instanceof ImageMedia);
        assertEquals(imagePath, image.getName());
        assertEquals(4000, image.getDuration());
        VideoMedia video = (VideoMedia) MediaPickerActivity.resultMedia.get(1);
        assertEquals(videoPath, video.getName());
        assertEquals(5000, video.getDuration());
        assertEquals(90, video.getRotation());
        assertEquals(320, video.getWidth());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainFuncAdapter.MAINFUNC.values()[0], next.getSerializableExtra("pef"));
    }

    @Test
    public void cameraShotJoinsTheSelection() throws Exception {
        MediaPickerActivity activity = startLoaded(new Intent());
        // The camera button must start ACTION_IMAGE_CAPTURE with a content URI as its output;
        // returning RESULT_OK must add the shot, saved as .tmpb/Capture_image.jpg, to the
        // selection.
        activity.findViewById(R.id.topCameraBtn).performClick();

        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());

        assertEquals(1, activity.selectAdapter.getItemCount());
        assertTrue(activity.selectAdapter.getItems().get(0).path.endsWith("/.tmpb/Capture_image.jpg"));
    }
}
