/*
 * Converts a raw PCM file into a WAV file by writing a 44-byte header and then copying the PCM
 * bytes, reporting copy progress to an AudioComposer. getInstance returns one shared instance.
 * convertPcmToWav sets the shared isRecording flag and copies only while it stays true, so
 * clearing it from another thread stops the copy. Progress is sent only when callback is set, and
 * the callback must then be a RecordProgressTarget.
 */
package app.audio.convert;

import android.media.AudioRecord;
import android.os.Environment;

import common.util.AppUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {
    public static int bitDepth = 16;
    public static int channelCount = 2;
    public static AudioRecorder instance;
    public boolean isRecording;
    public RecordCallback callback;
    public static int sampleRate = 44100;
    public String tempDir;
    public String wavFileName;
    public String pcmFileName;

    static {
        AudioRecord.getMinBufferSize(sampleRate, bitDepth, channelCount);
    }

    /**
     * Sets the default file names; the recorder starts idle with no callback.
     */
    public AudioRecorder() {
        this.tempDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.tmp/";
        this.wavFileName = "testRecord.wav";
        this.pcmFileName = "testRecord.pcm";
        String wavFilePath = this.tempDir + "/" + this.wavFileName;
        String pcmFilePath = this.tempDir + "/" + this.pcmFileName;
        this.isRecording = false;
        this.callback = null;;
    }

    public static synchronized AudioRecorder getInstance() {
        if (instance == null)
            instance = new AudioRecorder();
        return instance;
    }

    /**
     * Returns false when a file cannot be opened, on an I/O error, or when isRecording was cleared
     * during the copy; returns true after the input is copied to its end.
     */
    public boolean convertPcmToWav(String pcmPath, String wavPath, int sampleRate, int bitDepth, int channelCount) {
        AppUtils.log("tag", "11111");
        isRecording = true;
        // The read buffer is bitDepth bytes long, so each read moves at most 16 bytes with the
        // default.
        byte[] buffer = new byte[bitDepth];
        // byteRate assumes 16 bits per sample: 44100 Hz with 2 channels gives 44100*16*2/8 =
        // 176400.
        long byteRate = (long)(sampleRate * 16 * channelCount / 8);
        try {
            AppUtils.log("tag", "22222 inputfile:" + pcmPath);
            FileInputStream fileInputStream = new FileInputStream(pcmPath);
            FileOutputStream fileOutputStream = new FileOutputStream(wavPath);
            long totalAudioLen = fileInputStream.getChannel().size();
            AppUtils.log("tag", "22222 inputfile totalAudioLen:" + totalAudioLen);
            // The total size is the audio length plus 36. The same sum is the progress
            // denominator, so progress ends just below 1, for example 1000/1036 ≈ 0.97.
            long totalDataSize = totalAudioLen + 36;
            AppUtils.log("tag", "22222  1");
            writeWavHeader(fileOutputStream, totalAudioLen, totalDataSize, (long)sampleRate, channelCount, byteRate);
            AppUtils.log("tag", "22222  2");
            int readBytes = 0;
            while (isRecording) {
                int bytesRead = fileInputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                readBytes += bytesRead;
                fileOutputStream.write(buffer, 0, bytesRead);
                if (callback != null) {
                    int totalBytesRead = readBytes;
                    // Reported as stage 2, with the target's stage passed as the item index.
                    AudioComposer.reportProgressOf(((RecordProgressTarget) callback).composer, 2, totalBytesRead * 1.0F / totalDataSize, ((RecordProgressTarget) callback).stage);
                }
                AppUtils.log("tag", "33333:" + bytesRead);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            AppUtils.log("tag", "44444:" + e.getMessage());
            return false;
        } catch (IOException e2) {
            e2.printStackTrace();
            AppUtils.log("tag", "55555:" + e2.getMessage());
            return false;
        }
        if (!isRecording) {
            AppUtils.log("tag", "6666666:");
            return false;
        }
        return true;
    }

    /**
     * Writes exactly 44 bytes. Each length and rate is split into four bytes, low byte first, by
     * masking and shifting. channels and channels*2 take one byte each, which limits them to 255.
     */
    public final void writeWavHeader(FileOutputStream fileOutputStream, long totalAudioLen, long totalDataLen, long sampleRate, int channels, long byteRate) throws IOException {
        byte[] header = new byte[]{82, 73, 70, 70, (byte) ((int) (totalDataLen & 255)), (byte) ((int) ((totalDataLen >> 8) & 255)), (byte) ((int) ((totalDataLen >> 16) & 255)), (byte) ((int) ((totalDataLen >> 24) & 255)), 87, 65, 86, 69, 102, 109, 116, 32, 16, 0, 0, 0, 1, 0, (byte) channels, 0, (byte) ((int) (sampleRate & 255)), (byte) ((int) ((sampleRate >> 8) & 255)), (byte) ((int) ((sampleRate >> 16) & 255)), (byte) ((int) ((sampleRate >> 24) & 255)), (byte) ((int) (byteRate & 255)), (byte) ((int) ((byteRate >> 8) & 255)), (byte) ((int) ((byteRate >> 16) & 255)), (byte) ((int) ((byteRate >> 24) & 255)), (byte) (channels * 2), 0, 16, 0, 100, 97, 116, 97, (byte) ((int) (totalAudioLen & 255)), (byte) ((int) ((totalAudioLen >> 8) & 255)), (byte) ((int) ((totalAudioLen >> 16) & 255)), (byte) ((int) ((totalAudioLen >> 24) & 255))};
        fileOutputStream.write(header, 0, 44);
    }

    /**
     * Has no methods; the conversion casts it to RecordProgressTarget to get its composer and item
     * index.
     */
    public interface RecordCallback {

    }
}
