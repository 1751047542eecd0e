/*
 * Mixes several 16-bit PCM WAV files into one WAV. composeAudio opens a WavSource for each item,
 * places it on the output timeline and writes the header. It then fills the output in chunks of
 * CHUNK_FRAMES frames: every source adds its interpolated, volume-scaled samples into a shared int
 * buffer, which is clipped and written little-endian. A source reads its file strictly forward, so
 * chunks must be mixed in increasing order. stopRun, called from another thread, ends the loop at
 * the next chunk, and progress goes to the listener as whole percentages.
 */
package com.bradalio.newvideo.creator.save.audio.guard;

import android.content.Context;

import app.audio.convert.AudioRecorder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The audio mixer. Each item's 16-bit PCM WAV is resampled to the output rate, mapped to the
 * output channels, scaled by its volume and added at its composeStartMs; the sum is clipped to 16
 * bits and written as one WAV of durationMs, silent where no source plays.
 */
public class AudioNativeUtils {
    /**
     * Frames mixed per pass; the int and byte buffers hold this many frames times the output
     * channel count.
     */
    private static final int CHUNK_FRAMES = 4096;

    public interface AudioNativeUtilsListener {
        void onAudioNativeUtilsProcessing(int message, int value);
    }

    private AudioNativeUtilsListener listener;
    /**
     * Written by stopRun from another thread and read once per chunk. composeAudio clears it on
     * entry, so a stop sent before the call has no effect.
     */
    private volatile boolean stopped;

    /**
     * The Java mixer needs no set-up.
     */
    public static void initConfig(Context context) {
    }

    public void setAudioNativeUtilsListener(AudioNativeUtilsListener listener) {
        this.listener = listener;
    }

    /**
     * Makes a running composeAudio return -1 at its next chunk.
     */
    public void stopRun(int code) {
        stopped = true;
    }

    /**
     * 0 for a readable 16-bit PCM WAV, -1 otherwise.
     */
    public int isSupportFileFormat(String wavPath) {
        // Parsing the header in the constructor is the whole check; the source is closed at once.
        try {
            new WavSource(wavPath).close();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Returns 0 when the output WAV is written, -1 on an error or a stop.
     */
    public int composeAudio(AudioConvertParam param) {
        stopped = false;
        int outRate = param.outputSampleRate;
        int outCh = param.outputChannels;
        // Output length in frames: for example, 2500 ms at 44100 Hz gives 110250 frames.
        long totalFrames = (long) param.durationMs * outRate / 1000L;
        List<WavSource> sources = new ArrayList<>();
        OutputStream out = null;
        try {
            for (AudioComposeItem item : param.audioList) {
                WavSource source;
                try {
                    // A file that cannot be opened or parsed is left out of the mix rather than
                    // failing the whole compose.
                    source = new WavSource(item.wavFileName);
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
                source.place(item, outRate);
                sources.add(source);
            }
            FileOutputStream file = new FileOutputStream(param.outputFileName);
            out = new BufferedOutputStream(file, 65536);
            long dataBytes = totalFrames * outCh * 2;
            // The header goes straight to the file stream before anything enters the buffer, so it
            // lands ahead of the samples. It carries the data size, that size plus 36, the rate,
            // the channel count and the bytes per second.
            AudioRecorder.getInstance().writeWavHeader(file, dataBytes, 36 + dataBytes, outRate, outCh, (long) outRate * outCh * 2);

            // Sums are kept as ints so several full-scale sources can add up without wrapping
            // before the clip.
            int[] mix = new int[CHUNK_FRAMES * outCh];
            byte[] bytes = new byte[mix.length * 2];
            int lastPercent = -1;
            for (long from = 0; from < totalFrames; from += CHUNK_FRAMES) {
                if (stopped) {
                    return -1;
                }
                // The last chunk may be short: 110250 frames give 26 full chunks and a last one of
                // 3754 frames.
                int n = (int) Math.min(CHUNK_FRAMES, totalFrames - from);
                Arrays.fill(mix, 0);
                for (WavSource source : sources) {
                    // Each source adds only where it overlaps this chunk; where no source plays,
                    // the zeroed buffer stays silent.
                    source.mixInto(mix, from, n, outCh, outRate);
                }
                for (int i = 0; i < n * outCh; i++) {
                    // Clips to the 16-bit range. For example, two sources at 20000 sum to 40000,
                    // which is written as 32767; the low byte goes first.
                    int v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mix[i]));
                    bytes[2 * i] = (byte) v;
                    bytes[2 * i + 1] = (byte) (v >> 8);
                }
                out.write(bytes, 0, n * outCh * 2);
                // Reported only when the whole percentage changes, with 0 as the message.
                // totalFrames cannot be zero here, because the loop would not have run.
                int percent = (int) ((from + n) * 100 / totalFrames);
                if (percent != lastPercent && listener != null) {
                    lastPercent = percent;
                    listener.onAudioNativeUtilsProcessing(0, percent);
                }
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            // Runs on success, error and stop alike, closing the output and every source that was
            // opened.
            closeQuietly(out);
            for (WavSource source : sources) {
                closeQuietly(source);
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A 16-bit PCM WAV read frame by frame, with the two frames around the current read position
     * kept for linear interpolation.
     */
    private static class WavSource implements Closeable {
        final InputStream in;
        int channels;
        int sampleRate;
        long dataFrames;
        /**
         * startFrame and lengthFrames are counted in output frames and set by place; dataFrames is
         * counted in source frames.
         */
        long startFrame;
        long lengthFrames;
        float volume;
        /**
         * current holds source frame currentIndex and next holds the frame after it; framesRead
         * counts frames taken from the stream.
         */
        final short[] current;
        final short[] next;
        long currentIndex = 0;
        long framesRead = 0;

        WavSource(String path) throws IOException {
            File file = new File(path);
            in = new BufferedInputStream(new FileInputStream(file), 65536);
            try {
                byte[] head = readFully(12);
                // Checks the two tag fields of the 12-byte file header.
                if (intLE(head, 0, 4) != 0x46464952 || intLE(head, 8, 4) != 0x45564157) {
                    throw new IOException("not a WAV file: " + path);
                }
                long pos = 12;
                // Walks the chunks until the data chunk, reading the format chunk on the way and
                // skipping any other. A chunk body of odd size is followed by one pad byte.
                while (true) {
                    byte[] chunk = readFully(8);
                    pos += 8;
                    int id = (int) intLE(chunk, 0, 4);
                    long size = intLE(chunk, 4, 4);
                    if (id == 0x20746d66) {
                        byte[] fmt = readFully((int) size);
                        skipFully(size & 1);
                        // Only uncompressed 16-bit samples pass.
                        if (intLE(fmt, 0, 2) != 1 || intLE(fmt, 14, 2) != 16) {
                            throw new IOException("not 16-bit PCM: " + path);
                        }
                        channels = (int) intLE(fmt, 2, 2);
                        sampleRate = (int) intLE(fmt, 4, 4);
                    } else if (id == 0x61746164) {
                        // A data chunk that comes before any format chunk cannot be read.
                        if (channels <= 0 || sampleRate <= 0) {
                            throw new IOException("no fmt chunk: " + path);
                        }
                        // The declared size is capped by the bytes left in the file. For example,
                        // 1000 bytes of stereo data give 250 frames.
                        dataFrames = Math.min(size, file.length() - pos) / (channels * 2L);
                        break;
                    } else {
                        skipFully(size + (size & 1));
                    }
                    // pos tracks the file offset of the next chunk, so the cap above can use it.
                    pos += size + (size & 1);
                }
            } catch (IOException e) {
                // Closes the stream when parsing fails, because the caller gets no object to
                // close.
                in.close();
                throw e;
            }
            current = new short[channels];
            next = new short[channels];
        }

        /**
         * Places the source on the output timeline: from composeStartMs, for its data length at the
         * output rate, and no longer than its cut.
         */
        void place(AudioComposeItem item, int outRate) throws IOException {
            // Example: a composeStartMs of 1500 at 44100 Hz starts at frame 66150. 22050 source
            // frames at 22050 Hz last 44100 output frames, and a 500 ms cut shortens that to
            // 22050.
            startFrame = (long) item.composeStartMs * outRate / 1000L;
            lengthFrames = dataFrames * outRate / sampleRate;
            // Only the cut's length is used; a zero or negative length leaves the full data
            // length.
            int cutMs = item.mCutEndMs - item.mCutStartMs;
            if (cutMs > 0) {
                lengthFrames = Math.min(lengthFrames, (long) cutMs * outRate / 1000L);
            }
            volume = item.audioVolume;
            // Primes the pair as frames 0 and 1, matching currentIndex 0.
            readFrame(current);
            readFrame(next);
        }

        void mixInto(int[] mix, long from, int n, int outCh, int outRate) throws IOException {
            for (int k = 0; k < n; k++) {
                long rel = from + k - startFrame;
                // Output frames before the source's start get nothing. Once a frame is past the
                // source's length, the rest of the chunk is also past it, so the method returns.
                if (rel < 0) {
                    continue;
                }
                if (rel >= lengthFrames) {
                    return;
                }
                // Maps the output frame to a fractional source position. For example, rel 3 with a
                // 22050 Hz source and 44100 Hz output gives 1.5, which blends frames 1 and 2 half
                // each.
                double srcPos = rel * (double) sampleRate / outRate;
                long index = (long) srcPos;
                // Advances the pair forward only, one frame at a time, which is why output frames
                // must come in increasing order across calls.
                while (currentIndex < index) {
                    System.arraycopy(next, 0, current, 0, channels);
                    readFrame(next);
                    currentIndex++;
                }
                double frac = srcPos - index;
                for (int c = 0; c < outCh; c++) {
                    double a = sample(current, c, outCh);
                    double b = sample(next, c, outCh);
                    // The interpolated value is scaled by volume and rounded before it is added;
                    // clipping happens only after all sources are summed.
                    mix[k * outCh + c] += (int) Math.round((a + (b - a) * frac) * volume);
                }
            }
        }

        private int sample(short[] frame, int c, int outCh) {
            // A mono source feeds the same sample to every output channel. For mono output, a
            // multi-channel source gives the mean of its first two channels: 1000 and -200 give
            // 400. Otherwise output channel c takes source channel c, or the last source channel
            // if there are fewer.
            if (channels == 1) {
                return frame[0];
            }
            if (outCh == 1) {
                return (frame[0] + frame[1]) / 2;
            }
            return frame[Math.min(c, channels - 1)];
        }

        /**
         * Past the data end the frame keeps its last values, so the final frames interpolate
         * against themselves.
         */
        private void readFrame(short[] frame) throws IOException {
            if (framesRead >= dataFrames) {
                return;
            }
            byte[] b = readFully(channels * 2);
            for (int c = 0; c < channels; c++) {
                // The cast to short restores the sign: bytes 0x00, 0x80 become -32768.
                frame[c] = (short) intLE(b, 2 * c, 2);
            }
            framesRead++;
        }

        private byte[] readFully(int n) throws IOException {
            byte[] b = new byte[n];
            int off = 0;
            // read may return fewer bytes than asked, so this loops until n bytes are in; reaching
            // end of stream partway is an error.
            while (off < n) {
                int r = in.read(b, off, n - off);
                if (r < 0) {
                    throw new IOException("unexpected end of WAV");
                }
                off += r;
            }
            return b;
        }

        private void skipFully(long n) throws IOException {
            while (n > 0) {
                long s = in.skip(n);
                // A skip that makes no progress is taken as the end of the file.
                if (s <= 0) {
                    throw new IOException("unexpected end of WAV");
                }
                n -= s;
            }
        }

        private static long intLE(byte[] b, int off, int size) {
            long v = 0;
            // Little-endian: builds from the highest byte down. For example, bytes 0x10, 0x27 with
            // size 2 give 0x2710, which is 10000.
            for (int i = size - 1; i >= 0; i--) {
                v = (v << 8) | (b[off + i] & 0xFF);
            }
            return v;
        }

        @Override
        public void close() throws IOException {
            in.close();
        }
    }
}
