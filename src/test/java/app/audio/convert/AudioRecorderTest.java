/*
 * Checks that AudioRecorder.convertPcmToWav puts a standard 44-byte PCM WAV header in front of the
 * raw bytes and copies them unchanged.
 */
package app.audio.convert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void convertPcmToWavWritesHeaderAndSamples() throws Exception {
        byte[] pcm = new byte[4000];
        for (int i = 0; i < pcm.length; i++) {
            // A varying byte pattern, so any reordered or dropped byte in the copied data shows
            // up.
            pcm[i] = (byte) (i * 7);
        }
        File pcmFile = tmp.newFile("a.data");
        Files.write(pcmFile.toPath(), pcm);
        File wav = new File(tmp.getRoot(), "a.wav");
        AudioRecorder recorder = AudioRecorder.getInstance();
        // The recorder is a shared singleton; its callback is cleared so the conversion reports to
        // no listener left from elsewhere.
        recorder.callback = null;

        assertTrue(recorder.convertPcmToWav(pcmFile.getPath(), wav.getPath(), 44100, 1024, 2));

        byte[] out = Files.readAllBytes(wav.toPath());
        assertEquals(44 + pcm.length, out.length);
        ByteBuffer h = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(out, 0, 4, "US-ASCII"));
        // The RIFF size counts everything after its first 8 bytes: 36 header bytes plus 4000 data
        // bytes.
        assertEquals(36 + pcm.length, h.getInt(4));
        assertEquals("WAVEfmt ", new String(out, 8, 8, "US-ASCII"));
        assertEquals(16, h.getInt(16));
        assertEquals(1, h.getShort(20));
        assertEquals(2, h.getShort(22));
        assertEquals(44100, h.getInt(24));
        // Byte rate is 44100 samples/s * 2 channels * 2 bytes = 176400, and block align is 2*2 =
        // 4.
        assertEquals(176400, h.getInt(28));
        assertEquals(4, h.getShort(32));
        assertEquals(16, h.getShort(34));
        assertEquals("data", new String(out, 36, 4, "US-ASCII"));
        assertEquals(pcm.length, h.getInt(40));
        assertArrayEquals(pcm, Arrays.copyOfRange(out, 44, out.length));
    }
}
