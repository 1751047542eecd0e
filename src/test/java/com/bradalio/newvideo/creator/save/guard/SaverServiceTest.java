/*
 * Robolectric tests that run SaverService's whole export in-process on media faked through
 * Robolectric shadows. The media are real PNG images drawn with Bitmap, a music file whose
 * extractor track holds raw PCM, a video clip with registered metadata, and a GIF sticker.
 * runExport registers a receiver for the service's progress broadcasts, starts the service, and
 * pumps the main looper until a FINISHED or STOPED state arrives or 30 s pass. Each test then
 * checks the recorded states and that the output file is non-empty. The music test also reads the
 * mixed WAV back and checks the samples at chosen times.
 */
package com.bradalio.newvideo.creator.save.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;

import app.music.DirectoryStoreBase;

import com.bradalio.newvideo.creator.element.VideoGif;
import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.ImageMedia;
import com.bradalio.newvideo.creator.play.MusicMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;
import com.bradalio.newvideo.creator.save.SaverParam;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SaverServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = new File(Environment.getExternalStorageDirectory(), "SaverServiceTest");
    /**
     * Holds every broadcast from the service as a state and step pair, filled by the receiver that
     * runExport registers. JUnit builds a new instance for each test, so it starts empty in each
     * one.
     */
    private final List<int[]> broadcasts = new ArrayList<>();

    private ImageMedia image(String name, int color) throws Exception {
        // Writes a 64 by 48 PNG filled with one colour and describes it as a 1000 ms media of the
        // same size.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageMedia media = new ImageMedia();
        media.setName(file.getPath());
        media.setWidth(64);
        media.setHeight(48);
        media.setDuration(1000);
        return media;
    }

    /** A 2 s stereo 44.1 kHz music file whose extractor track carries 16-bit PCM. */
    private MusicMedia music() throws Exception {
        File file = new File(dir, "song.mp3");
        // Two seconds of 44100 Hz stereo 16-bit PCM is 2 × 44100 × 4 = 352800 bytes. Every sample
        // is the byte pair 0x10, 0x02, which reads back little-endian as 0x0210.
        byte[] pcm = new byte[2 * 44100 * 4];
        for (int i = 0; i < pcm.length; i += 2) {
            pcm[i] = (byte) 0x10;
            pcm[i + 1] = (byte) 0x02;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file on disk only has to exist; its audio comes from the track registered with
            // ShadowMediaExtractor for its path.
            out.write(new byte[16]);
        }
        MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 44100, 2);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, pcm);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), 9, "2000");
        MusicMedia music = new MusicMedia();
        music.setPath(file.getPath());
        music.setDuration(2000);
        return music;
    }

    /** A 320x240 export of the given media into dir/out. */
    private SaverParam param(String out, BaseMedia... medias) {
        SaverParam param = new SaverParam();
        // The output file lands under dir, and the tests assert it ends up non-empty.
        param.name = new File(dir, out).getPath();
        param.medias = new ArrayList<>(Arrays.asList(medias));
        param.width = 320;
        param.height = 240;
        return param;
    }

    private VideoMedia video(File file) {
        VideoMedia video = new VideoMedia();
        video.setName(file.getPath());
        video.setWidth(320);
        video.setHeight(240);
        video.setDuration(1000);
        return video;
    }

    private void runExport(SaverParam param) {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(new int[]{intent.getIntExtra("state", -1), intent.getIntExtra("step", -1)});
            }
        }, new IntentFilter(SaverService.ACTION_INTENT_RECEIVER));
        Intent intent = new Intent(app, SaverService.class).putExtra("param", param);
        // Creates the service and delivers one start command with start id 1.
        Robolectric.buildService(SaverService.class, intent).create().startCommand(0, 1);
        // Polls for up to 30 s, idling the main looper every 20 ms so the service's broadcasts
        // reach the receiver. On timeout it simply returns, and the tests' assertions then report
        // the failure.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && !hasState(SaverService.INTENT_RECEIVER_STATE_FINISHED)
                && !hasState(SaverService.INTENT_RECEIVER_STATE_STOPED)) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of an early return.
                throw new AssertionError(e);
            }
        }
    }

    private boolean hasState(int state) {
        for (int[] b : broadcasts) {
            if (b[0] == state) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void exportOfTwoImagesAndMusicFinishes() throws Exception {
        // Two 1000 ms images make a 2000 ms timeline.
        SaverParam param = param("out.mp4", image("a.png", Color.RED), image("b.png", Color.BLUE));
        List<MusicMedia> musics = new ArrayList<>();
        // placed at 1000 ms on the timeline, read from 300 ms into the song (as the preview plays it)
        MusicMedia music = music();
        music.setTrimStart(1000);
        music.setStartTime(300);
        musics.add(music);
        param.musicList = musics;

        runExport(param);

        assertTrue(hasState(SaverService.INTENT_RECEIVER_STATE_FINISHED));
        assertTrue(hasState(SaverService.INTENT_RECEIVER_STATE_DOING));
        assertTrue(new File(param.name).length() > 0);
        // The mixed audio is written to a file in Temp named by DirectoryStoreBase.md5 of a fixed
        // string.
        File mix = new File(Environment.getExternalStorageDirectory(), "Temp/" + DirectoryStoreBase.md5("AudioDealTmp") + ".wav");
        // 2000 ms at 44.1 frames per ms is 88200 frames of 4 bytes each. That gives 352800 bytes
        // of audio after the 44-byte WAV header.
        assertEquals(44 + 2000 * 441 / 10 * 4, mix.length());
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(mix.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Frame 22050 is 0.5 s into the timeline, before the music's placement at 1000 ms, so it
        // is silent. Frame 66150 is 1.5 s in, inside the music, and holds the song's 0x0210
        // sample.
        assertEquals(0, b.getShort(44 + 22050 * 4));
        assertEquals(0x0210, b.getShort(44 + 66150 * 4));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The export also creates a notification channel with the id "saver".
        assertTrue(nm.getNotificationChannel("saver") != null);
    }

    @Test
    public void exportSkipsAClipWhoseFileIsGone() throws Exception {
        // The first clip names a file that was never written, yet the export still finishes and
        // produces output from the remaining image.
        SaverParam param = param("gone-out.mp4", video(new File(dir, "gone.mp4")), image("a.png", Color.RED));

        runExport(param);

        assertTrue(hasState(SaverService.INTENT_RECEIVER_STATE_FINISHED));
        assertTrue(new File(param.name).length() > 0);
    }

    @Test
    public void exportOfVideoClipDoesNotStall() throws Exception {
        dir.mkdirs();
        File clip = new File(dir, "clip.mp4");
        // The clip on disk is only 16 bytes. Its other properties come from the four metadata
        // entries registered for its path, and its 320 by 240 AVC track holds 4096 zero bytes from
        // the extractor shadow.
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[16]);
        }
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 17, "yes");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 9, "1000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 18, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 19, "240");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()),
                MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[4096]);
        SaverParam param = param("clip-out.mp4", video(clip));

        runExport(param);

        // Reaching FINISHED within the polling window is what shows that the clip's processing
        // does not stall.
        assertTrue(hasState(SaverService.INTENT_RECEIVER_STATE_FINISHED));
        assertTrue(new File(param.name).length() > 0);
    }

    @Test
    public void exportWithAGifShownBeforeAnEarlierListedOneFinishes() throws Exception {
        dir.mkdirs();
        File file = new File(dir, "sticker.gif");
        // A 4 by 4 GIF written with ImageIO is the source file for both sticker entries.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "gif", file);
        ArrayList<VideoGif> gifs = new ArrayList<>();
        // The first listed sticker starts at 500 ms and the second at 0 ms, so the later-listed
        // one appears first; both end at 1000 ms.
        for (int start : new int[]{500, 0}) {
            VideoGif gif = new VideoGif();
            gif.path = file.getPath();
            gif.sourceType = 1;
            gif.startTime = start;
            gif.endTime = 1000;
            gif.points = new float[]{-1, -1, 1, -1, -1, 1, 1, 1};
            gifs.add(gif);
        }
        SaverParam param = param("gif-out.mp4", image("a.png", Color.RED));
        param.gifList = gifs;

        runExport(param);

        assertTrue(hasState(SaverService.INTENT_RECEIVER_STATE_FINISHED));
    }
}
