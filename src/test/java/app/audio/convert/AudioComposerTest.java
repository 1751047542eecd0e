/*
 * Tests AudioComposer end to end: it builds small WAV inputs by writing raw 16-bit PCM and
 * converting it with AudioRecorder, runs a compose into a 44100 Hz stereo WAV, then reads the
 * output bytes back to check the header, the mixed samples at chosen frames, clipping, the
 * dropping of an unreadable input and the final progress value.
 */
package app.audio.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradalio.newvideo.creator.save.audio.guard.AudioComposeItem;
import com.bradalio.newvideo.creator.save.audio.guard.AudioConvertParam;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioComposerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Float> progress = new ArrayList<>();

    /** A WAV made the app's way: raw PCM converted by AudioRecorder. */
    private String wav(String name, int rate, int channels, int frames, short... frame) throws Exception {
        // Two bytes per sample, little-endian as WAV stores it; 22050 stereo frames take 22050*2*2
        // = 88200 bytes.
        ByteBuffer pcm = ByteBuffer.allocate(frames * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < frames; i++) {
            for (int c = 0; c < channels; c++) {
                // Each frame repeats the same sample per channel, so every source is a constant
                // level on each channel.
                pcm.putShort(frame[c]);
            }
        }
        File pcmFile = tmp.newFile(name + ".data");
        try (FileOutputStream out = new FileOutputStream(pcmFile)) {
            out.write(pcm.array());
        }
        String wav = new File(tmp.getRoot(), name + ".wav").getPath();
        // The recorder is a shared singleton, so its callback is cleared before converting and no
        // listener left from another test is called.
        AudioRecorder.getInstance().callback = null;
        assertTrue(AudioRecorder.getInstance().convertPcmToWav(pcmFile.getPath(), wav, rate, 4096, channels));
        return wav;
    }

    private AudioComposeItem item(String wav, int startMs, float volume, int cutMs) {
        AudioComposeItem item = new AudioComposeItem();
        item.fileName = wav;
        item.wavFileName = wav;
        item.composeStartMs = startMs;
        item.audioVolume = volume;
        // The whole file is used: the cut runs from 0 to cutMs, which also serves as the source
        // duration.
        item.mCutStartMs = 0;
        item.mCutEndMs = cutMs;
        item.mAudioDurationMs = cutMs;
        return item;
    }

    private AudioComposer composer(ArrayList<AudioComposeItem> items, String out) {
        AudioConvertParam param = new AudioConvertParam();
        param.outputFileName = out;
        param.outputSampleRate = 44100;
        param.outputChannels = 2;
        param.outputSampleFmt = 2;
        // 1500 ms at 44100 Hz is the 66150 frames the first test expects.
        param.durationMs = 1500;
        param.audioList = items;
        AudioComposer composer = new AudioComposer(RuntimeEnvironment.getApplication(), param, tmp.getRoot().getPath());
        composer.callback = new AudioComposer.ComposeCallback() {
            @Override
            public void onComposeFinished() {
            }

            @Override
            public void onComposeSucceeded(String outPath) {
            }

            @Override
            public void onProgressUpdate(float p) {
                progress.add(p);
            }
        };
        return composer;
    }

    @Test
    public void mixResamplesPlacesAndScalesSources() throws Exception {
        // 1 s of mono 22050 Hz at 1000 from 0 ms; 0.5 s of stereo (2000, -2000) at half volume
        // from 500 ms; 1500 ms of output.
        ArrayList<AudioComposeItem> items = new ArrayList<>();
        items.add(item(wav("mono", 22050, 1, 22050, (short) 1000), 0, 1f, 1000));
        items.add(item(wav("stereo", 44100, 2, 22050, (short) 2000, (short) -2000), 500, 0.5f, 500));
        String out = new File(tmp.getRoot(), "mix.wav").getPath();

        assertEquals(0, composer(items, out).startCompose());

        byte[] bytes = Files.readAllBytes(new File(out).toPath());
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // 1500 ms * 44.1 frames per ms; each stereo 16-bit frame is 4 bytes after the 44-byte
        // header.
        int frames = 66150;
        assertEquals(44 + frames * 4, bytes.length);
        assertEquals(frames * 4, b.getInt(40));
        assertEquals(2, b.getShort(22));
        assertEquals(44100, b.getInt(24));
        assertEquals(4, b.getShort(32));
        // Rows are {frame, left, right}. Frame 100 (about 2 ms) has only the mono source, copied
        // to both channels: 1000, 1000. Frame 30000 (about 680 ms) adds the stereo source at half
        // volume: 1000+1000 = 2000 left, 1000-1000 = 0 right. Frame 50000 (about 1134 ms) lies
        // after both sources end at 1000 ms, so it is silent.
        int[][] expected = {{100, 1000, 1000}, {30000, 2000, 0}, {50000, 0, 0}};
        for (int[] e : expected) {
            assertEquals(e[1], b.getShort(44 + e[0] * 4));
            assertEquals(e[2], b.getShort(44 + e[0] * 4 + 2));
        }
        assertEquals(1f, progress.get(progress.size() - 1), 1e-6);
    }

    @Test
    public void sumIsClippedAndUnreadableSourcesAreDropped() throws Exception {
        ArrayList<AudioComposeItem> items = new ArrayList<>();
        items.add(item(wav("loud", 44100, 1, 44100, (short) 30000), 0, 1f, 1000));
        items.add(item(wav("loud2", 44100, 1, 44100, (short) 30000), 0, 1f, 1000));
        File notWav = tmp.newFile("x.wav");
        Files.write(notWav.toPath(), new byte[100]);
        items.add(item(notWav.getPath(), 0, 1f, 1000));
        String out = new File(tmp.getRoot(), "mix.wav").getPath();

        assertEquals(0, composer(items, out).startCompose());

        // The 100 zero bytes cannot be read as WAV; the composer removes that item from the list
        // it was given and still returns 0.
        assertEquals(2, items.size());
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(out).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // 30000 + 30000 = 60000 exceeds the 16-bit range, so the mixed sample is clipped to 32767.
        assertEquals(Short.MAX_VALUE, b.getShort(44 + 1000 * 4));
    }
}
