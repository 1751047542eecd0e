/*
 * Exports a list of video clips and still images into one MP4 by rendering every frame through an
 * OpenGL filter chain into an H.264 encoder's input surface, with an optional AAC track built from
 * the clips' own audio and the music list. start() sets up the encoders and posts 273, the same
 * message prepareNextMedia posts to skip a media. For a video, the chain then runs decodeFrame,
 * then onFrameAvailable, then drawFrame, which calls decodeFrame again until the clip ends. Still
 * images are drawn in a loop inside prepareNextMedia at 40 ms steps. Each frame's time is
 * elapsedBaseUs (finished media) plus mediaElapsedUs (current media), and that sum drives both the
 * encoder timestamps and the overlay clock. Audio is mixed to a temporary WAV by composeAudio on
 * its own thread and then streamed into the AAC encoder by encodeAudio, capped at
 * maxPresentationTimeUs, the largest video timestamp written.
 */
package app.video.editor.core.saver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.bradalio.newvideo.creator.VideoApplication;
import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;
import com.bradalio.newvideo.creator.element.MvVideoImage;
import com.bradalio.newvideo.creator.element.VideoGif;
import com.bradalio.newvideo.creator.lib.filter.gpu.GPUFilterType;
import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.MusicMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;
import com.bradalio.newvideo.creator.save.SaverParam;
import com.bradalio.newvideo.creator.save.audio.guard.AudioComposeItem;
import com.bradalio.newvideo.creator.save.audio.guard.AudioConvertParam;
import com.bradalio.newvideo.creator.save.audio.guard.AudioNativeUtils;

import app.gl.program.GlProgram;
import app.media.render.FrameMatrixProvider;
import app.media.render.PlaybackHost;
import app.media.render.ProgressListener;
import app.ui.support.BitmapCache;
import app.util.AppUtils;
import app.video.saver.RecorderCallback;
import app.video.saver.RecorderHandler;
import app.video.saver.RecorderResetTask;
import app.video.saver.RecorderStartTask;
import app.video.editor.core.filter.BaseFilter;
import app.video.editor.core.filter.FilterChain;
import app.video.editor.core.filter.FilterFactory;
import app.video.editor.core.filter.GifFilter;
import app.video.editor.core.filter.GpuFilter;
import app.video.editor.core.filter.ImageOverlayFilter;
import app.video.editor.core.render.EglSurfaceHelper;
import app.video.editor.core.render.GlRenderer;
import app.audio.convert.AudioComposer;
import app.audio.convert.RecordProgressTarget;
import app.music.DirectoryStoreBase;
import app.audio.convert.AudioRecorder;
import app.videoedit.listeners.effects.SpecialEffectFilter;
import app.videoedit.listeners.render.filter.base.GlTextureProgram;
import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the renderer's host, matrix and progress interfaces, so the GlRenderer built in the
 * constructor pulls the current media's texture id, crop points and vertex positions from this
 * object while it draws.
 */
public class VideoRecorder implements
        PlaybackHost,
        SurfaceTexture.OnFrameAvailableListener,
        ProgressListener,
        FrameMatrixProvider {
    /**
     * Minimum gap between two listener callbacks; a report that arrives sooner is dropped rather
     * than queued, so the last report of a pass can be lost too.
     */
    private static final long PROGRESS_THROTTLE_MS = 300L;
    /**
     * Progress type scaled into the fade window of reportProgress; drainVideoEncoder reports type
     * 0 and drainAudioEncoder reports type 2.
     */
    private static final int PROGRESS_TYPE_AUDIO = 1;
    /**
     * Composer that writes the temporary WAV; stop() tells it to halt and clears this reference.
     */
    public AudioComposer audioConverter;
    /**
     * Set by setupEncoders; drainVideoEncoder returns false without touching the encoder while it
     * is false, and a failed decoder creation in prepareNextMedia clears it again.
     */
    public boolean encoderReady;
    public String outputPath;
    /**
     * Duration in ms read from the current video's metadata; a zero value makes prepareNextMedia
     * skip the clip.
     */
    public long videoDurationMs;
    /**
     * trimEndMs minus trimStartMs for the current clip; onFrameAvailable divides by it and
     * prepareNextMedia skips clips where it is below 1.
     */
    public long trimDurationMs;
    public long trimStartMs;
    /**
     * End of the current clip's trim range in ms; -1 means no end and is replaced by the media
     * length before decoding starts.
     */
    public long trimEndMs;
    public MediaExtractor videoExtractor;
    public MediaCodec videoDecoder;
    public MediaCodec videoEncoder;
    public MediaFormat videoInputFormat;
    public MediaFormat videoEncoderFormat;
    public MediaCodec audioEncoder;
    public MediaFormat audioEncoderFormat;
    public MediaMuxer muxer;
    public boolean muxerStarted;
    /**
     * Muxer track of the video stream, -1 until the encoder reports its output format.
     */
    public int videoTrackIndex;
    /**
     * Muxer track of the audio stream; staying -1 after the wait in drainVideoEncoder makes the
     * audio encoder be dropped.
     */
    public int audioTrackIndex;
    /**
     * Fed by the video decoder's output surface; its frame callback is what drives per-frame
     * drawing for video clips.
     */
    public SurfaceTexture surfaceTexture;
    public EglSurfaceHelper eglHelper;
    public MediaCodec.BufferInfo videoBufferInfo;
    public MediaCodec.BufferInfo audioBufferInfo;
    /**
     * Guards adding tracks and starting the muxer, so the video and audio drains, running on
     * different threads, cannot both add a track after start.
     */
    public final Object muxerLock;
    /**
     * Cleared by stop(); every loop in the encode and decode paths polls it and most exits post
     * 277 when it is false.
     */
    public volatile boolean running;
    public volatile boolean encodeFinishing;
    /**
     * Timestamp in µs of the first frame counted for the current clip; drawFrame subtracts it to
     * get the time since the clip began.
     */
    public long firstFrameTimeUs;
    public long currentFrameTimeUs;
    public Context context;
    public boolean hasAudio;
    /**
     * Number of audio sources found: one for a non-empty music list plus one for each video whose
     * metadata reports an audio track.
     */
    public int audioSourceCount;
    /**
     * When null, setupEncoders probes every video for an audio track; the shown code never assigns
     * it.
     */
    public String previewPath;
    /**
     * Crop rectangle math in prepareNextMedia runs only for modes 3 to 7; the default 1 leaves
     * cropRect at the full frame.
     */
    public int scaleMode;
    public int imageTexture;
    /**
     * External OES texture that backs surfaceTexture; -1 until prepareGlContext creates it once.
     */
    public int oesTexture;
    /**
     * Sum of every media's getDuration; progress, audio mix length and special effects all use it
     * as the export length.
     */
    public long totalDurationMs;
    public int videoWidth;
    public int videoHeight;
    public int rotation;
    public int outputWidth;
    public int outputHeight;
    public RecorderListener listener;
    public int idleInputCount;
    /**
     * True once the decoder has been given end of stream or input has stalled, so decodeFrame
     * stops feeding it.
     */
    public boolean extractorDone;
    /**
     * True once the decoder has returned end of stream or more than 30 empty polls in a row; it
     * ends the current clip.
     */
    public boolean outputDone;
    /**
     * Share of overall progress given to video; it becomes 0.7 when there is audio and stays 1.0
     * otherwise.
     */
    public float videoProgressBase;
    /**
     * Share of overall progress given to audio, added on top of videoProgressBase; it stays 0
     * without audio.
     */
    public float videoProgressRange;
    /**
     * Fraction of the audio share reserved for the type 1 progress window in reportProgress.
     */
    public float fadeRatio;
    /**
     * Counts decoded frames at or past trim start; -1 marks a media that has not begun, and
     * warmupFrames plus one marks a media whose frames are all drawn.
     */
    public int frameCounter;
    public float[] cropRect;
    /**
     * Frames at or past trim start that decodeFrame drops before drawing, with the clock reset on
     * each so timing begins at the first drawn frame.
     */
    public int warmupFrames;
    public boolean drawPaused;
    /**
     * Consecutive empty polls of the video encoder; drainVideoEncoder gives up after 10 while the
     * muxer is not started, or 30 at end of stream.
     */
    public int emptyOutputCount;
    /**
     * Largest video timestamp written to the muxer; later frames must exceed it, and audio past it
     * is cut off.
     */
    public long maxPresentationTimeUs;
    /**
     * Empty polls of the audio encoder in a row; once draining to the end, more than 50 sets
     * audioEos.
     */
    public int silentPacketCount;
    /**
     * Last audio timestamp written; audio samples must be strictly later, which keeps the audio
     * track increasing.
     */
    public long lastAudioPresentationUs;
    /**
     * Set when audio passes the video length or the encoder stays empty at the end;
     * drainAudioEncoder then does nothing.
     */
    public boolean audioEos;
    /**
     * drawFrame swaps the EGL buffers only while this is set; each new media clears it until a
     * frame is latched or an image is loaded.
     */
    public boolean frameRendered;
    public Handler handler;
    public int currentMediaIndex;
    /**
     * Microseconds since the current media began; prepareNextMedia folds it into elapsedBaseUs
     * when moving on.
     */
    public long mediaElapsedUs;
    /**
     * Total microseconds of all finished media, the base for the next media's timestamps.
     */
    public long elapsedBaseUs;
    /**
     * 0 while a video clip is decoding frame by frame; 1 for an image or between media, which
     * stops drawFrame from recomputing time or decoding.
     */
    public int mediaState;
    /**
     * While set, drawFrame reposts itself up to 10 times and drainVideoEncoder discards output and
     * flushes the encoder instead of writing.
     */
    public boolean pendingDraw;
    public int drawRetries;
    public float aspectRatio;
    /**
     * Ensures startAudioEncoding launches the audio encode thread only once per start().
     */
    public boolean audioMixStarted;
    /**
     * Silence packets handed to the audio encoder; the third dequeued input buffer carries end of
     * stream instead of data.
     */
    public int audioPacketCount;
    /**
     * Consecutive failed input dequeues in the silence path; every fifth drains output and 50 end
     * the loop.
     */
    public int audioIdleCount;
    /**
     * encodeAudio streams the mixed WAV only when this equals 2; any other value feeds silence
     * instead.
     */
    public volatile int audioMixState;
    /**
     * Path of the mixed WAV, read by encodeAudio after its 44-byte header.
     */
    public String tempAudioPath;
    public Object audioMixLock;
    public long audioStartTimeUs;
    public long lastProgressTimeMs;
    /**
     * Type 1 progress value seen when the fade window opened; -1 before any type 1 report and 0
     * while encodeFinishing is false.
     */
    public float fadeStartProgress;
    public SaverParam param;
    public List<BaseMedia> mediaList;
    public SpecialEffectFilter specialEffectFilter;
    public ImageOverlayFilter imageOverlayFilter;
    public GifFilter gifFilter;
    public GlRenderer renderer;

    /**
     * Builds only the filter chain and renderer; no codec, EGL surface or muxer is created until
     * start().
     */
    public VideoRecorder(Context applicationContext, SaverParam recorderParam) {
        this.encoderReady = false;
        this.outputPath = null;
        this.videoDurationMs = 0L;
        this.trimDurationMs = 0L;
        this.trimStartMs = 0L;
        this.trimEndMs = -1L;
        this.videoExtractor = null;
        this.videoDecoder = null;
        this.videoEncoder = null;
        this.videoInputFormat = null;
        this.videoEncoderFormat = null;
        this.audioEncoder = null;
        this.audioEncoderFormat = null;
        this.muxer = null;
        this.muxerStarted = false;
        this.videoTrackIndex = -1;
        this.audioTrackIndex = -1;
        this.surfaceTexture = null;
        this.eglHelper = null;
        this.videoBufferInfo = new MediaCodec.BufferInfo();
        this.audioBufferInfo = new MediaCodec.BufferInfo();
        this.muxerLock = new Object();
        this.running = false;
        this.encodeFinishing = false;
        this.firstFrameTimeUs = -1L;
        this.currentFrameTimeUs = 0L;
        this.context = null;
        this.hasAudio = false;
        this.audioSourceCount = 0;
        this.previewPath = null;
        this.scaleMode = 1;
        this.imageTexture = -1;
        this.oesTexture = -1;
        this.totalDurationMs = 0L;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.rotation = 0;
        this.outputWidth = 0;
        this.outputHeight = 0;
        this.listener = null;
        this.idleInputCount = 0;
        this.extractorDone = false;
        this.outputDone = false;
        this.videoProgressBase = 1.0F;
        this.videoProgressRange = 0.0F;
        this.fadeRatio = 0.4F;
        this.frameCounter = 0;
        this.cropRect = new float[]{0.0F, 0.0F, 1.0F, 1.0F};
        this.warmupFrames = 2;
        this.drawPaused = false;
        this.emptyOutputCount = 0;
        this.maxPresentationTimeUs = -1L;
        this.silentPacketCount = 0;
        this.lastAudioPresentationUs = -1L;
        this.audioEos = false;
        this.frameRendered = false;
        this.handler = new RecorderHandler(this);
        this.currentMediaIndex = 0;
        this.mediaElapsedUs = 0L;
        this.elapsedBaseUs = 0L;
        this.mediaState = 0;
        this.pendingDraw = false;
        this.drawRetries = 0;
        this.aspectRatio = 1.0F;
        this.audioMixStarted = false;
        this.audioPacketCount = 0;
        this.audioIdleCount = 0;
        this.audioMixState = -1;
        this.tempAudioPath = null;
        this.audioMixLock = new Object();
        this.audioStartTimeUs = -1L;
        this.lastProgressTimeMs = 0L;
        this.fadeStartProgress = -1.0F;
        this.context = applicationContext;
        this.param = recorderParam;
        // recorderParam.medias must not be null, because it is iterated below.
        this.mediaList = recorderParam.medias;
        // Media durations are summed once here; if the sum is not positive totalDurationMs stays 0
        // and composeAudio returns without mixing.
        long totalMediaDuration = 0L;
        for (BaseMedia media : this.mediaList) {
            totalMediaDuration += media.getDuration();
        }

        if (totalMediaDuration > 0L) {
            this.totalDurationMs = totalMediaDuration;
        }

        this.outputPath = recorderParam.name;
        this.trimStartMs = 0L;
        this.trimEndMs = -1L;
        this.encoderReady = false;
        this.outputWidth = recorderParam.width;
        this.outputHeight = recorderParam.height;
        // This value is provisional, because setupEncoders recomputes hasAudio from the counted
        // audio sources.
        if (recorderParam.musicList != null) {
            this.hasAudio = true;
        }

        // Filters run in the order added: GlProgram, the factory filter, BaseFilter, optional
        // special effects, a no-op GPU filter, then optional image overlay and gif filters.
        FilterChain filterChain = new FilterChain();
        filterChain.addFilter(new GlProgram());
        filterChain.addFilter(FilterFactory.createFilter(16));
        filterChain.addFilter(new BaseFilter());
        ArrayList<MvSpecialEffectRes> specialEffects = recorderParam.specialEffects;
        // The effect filter is added only when the list has entries, and null entries are skipped
        // when filling it.
        if (specialEffects != null && specialEffects.size() > 0) {
            this.specialEffectFilter = new SpecialEffectFilter();
            filterChain.addFilter(this.specialEffectFilter);

            for (int i = 0; i < recorderParam.specialEffects.size(); ++i) {
                MvSpecialEffectRes mvSpecialEffectRes = recorderParam.specialEffects.get(i);
                if (mvSpecialEffectRes != null) {
                    SpecialEffectFilter effectFilter = this.specialEffectFilter;
                    effectFilter.effects.add(mvSpecialEffectRes);
                }
            }
        }

        filterChain.addFilter(new GpuFilter(GPUFilterType.NOFILTER));
        ArrayList<MvVideoImage> videoImages = recorderParam.imageList;
        if (videoImages != null && videoImages.size() > 0) {
            // Pads the chain so the image overlay lands after an even count, for example four
            // filters without effects add no pad, while five with an effect filter get
            // GlTextureProgram as the sixth.
            if (filterChain.filters.size() % 2 != 0) {
                filterChain.addFilter(new GlTextureProgram());
            }

            this.imageOverlayFilter = new ImageOverlayFilter();
            filterChain.addFilter(this.imageOverlayFilter);
        }
        Log.e("tag", "ssss:" + filterChain.filters.size());
        ArrayList<VideoGif> gifs = recorderParam.gifList;
        if (gifs != null && gifs.size() > 0) {
            this.gifFilter = new GifFilter(this.context);
            filterChain.addFilter(this.gifFilter);
            GifFilter gifFilter = this.gifFilter;
            // gifFilter.gifs and gifFilter.decoders are filled separately, and a gif whose decoder
            // throws adds none, so the two lists can differ in length.
            gifFilter.gifs = recorderParam.gifList;
            // the source is kept across iterations, as a gif of unknown type reuses the previous one
            InputSource gifSource = null;
            for (VideoGif gif : gifFilter.gifs) {
                int sourceType = gif.sourceType;
                if (sourceType == 1) {
                    gifSource = new InputSource.FileSource(gif.path);
                } else if (sourceType == 0) {
                    gifSource = new InputSource.AssetSource(gifFilter.context.getAssets(), gif.path);
                }
                // Only reached when the first gif has a type other than 0 or 1; a later unknown
                // type reuses the previous gif's source instead.
                if (gifSource == null) {
                    break;
                }
                try {
                    GifDecoder gifDecoder = new GifDecoder(gifSource);
                    gifFilter.decoders.add(gifDecoder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The renderer draws at the output size chosen here; start() may shrink odd sizes by one
        // pixel afterwards.
        this.renderer = new GlRenderer(this.outputWidth, this.outputHeight, filterChain);
        GlRenderer glRenderer = this.renderer;
        // Wiring all three callbacks to this object lets the renderer query texture, crop,
        // vertices and report progress during onDrawFrame.
        glRenderer.playbackHost = this;
        glRenderer.progressListener = this;
        glRenderer.frameMatrixProvider = this;
    }

    /**
     * Static pass-throughs to the recorder's own members; they add no checks, so callers get the
     * same null and running rules as the members they wrap.
     */
    public static GlRenderer getRenderer(VideoRecorder videoRecorder) {
        return videoRecorder.renderer;
    }

    public static void callDrawFrame(VideoRecorder videoRecorder) {
        videoRecorder.drawFrame();
    }

    public static MediaFormat getAudioEncoderFormat(VideoRecorder videoRecorder) {
        return videoRecorder.audioEncoderFormat;
    }

    public static MediaCodec getAudioEncoder(VideoRecorder videoRecorder) {
        return videoRecorder.audioEncoder;
    }

    public static RecorderListener getListener(VideoRecorder videoRecorder) {
        return videoRecorder.listener;
    }

    public static int getCurrentMediaIndex(VideoRecorder videoRecorder) {
        return videoRecorder.currentMediaIndex;
    }

    public static void callReleaseResources(VideoRecorder videoRecorder) {
        videoRecorder.releaseResources();
    }

    public static boolean isRunning(VideoRecorder videoRecorder) {
        return videoRecorder.running;
    }

    public static void callSetupEncoders(VideoRecorder videoRecorder) {
        videoRecorder.setupEncoders();
    }

    public static boolean isEncodeFinishing(VideoRecorder videoRecorder) {
        return videoRecorder.encodeFinishing;
    }

    public static void callDecodeFrame(VideoRecorder videoRecorder) {
        videoRecorder.decodeFrame();
    }

    /**
     * Mixes the audio on its own thread (RecorderResetTask runs composeAudio), which answers with
     * 279 or 280.
     */
    public static void startAudioProcessing(VideoRecorder videoRecorder) {
        new Thread(new RecorderResetTask(videoRecorder)).start();
    }

    /**
     * Runs only while recording; with an audio encoder it resets the audio end flags and starts
     * one AudioEncodeTask thread, and without one it posts 280.
     */
    public static void startAudioEncoding(VideoRecorder videoRecorder) {
        if (videoRecorder.running) {
            if (videoRecorder.audioEncoderFormat != null && videoRecorder.audioEncoder != null) {
                // Clearing these lets a new pass write from the start, because drainAudioEncoder
                // rejects any timestamp not later than lastAudioPresentationUs.
                videoRecorder.audioEos = false;
                videoRecorder.lastAudioPresentationUs = -1L;
                if (!videoRecorder.audioMixStarted) {
                    videoRecorder.audioMixStarted = true;
                    new Thread(new AudioEncodeTask(videoRecorder)).start();
                }
            } else {
                videoRecorder.handler.sendEmptyMessage(280);
            }
        }
    }

    /**
     * Feeds the AAC encoder from the mixed WAV when audioMixState is 2, or with a short burst of
     * silence otherwise, then posts 288 on success or 277 on failure or stop.
     */
    public static void encodeAudio(VideoRecorder videoRecorder) {
        if (videoRecorder.audioMixState == 2) {
            if (!videoRecorder.running) {
                videoRecorder.handler.sendEmptyMessage(277);
            } else {
                // Without a mixed file, an audio encoder or an audio track nothing is encoded, and
                // 288 is posted as if audio had finished.
                if (!TextUtils.isEmpty(videoRecorder.tempAudioPath) && videoRecorder.audioEncoderFormat != null
                        && videoRecorder.audioEncoder != null && videoRecorder.audioTrackIndex != -1) {
                    FileInputStream stream = null;
                    boolean failed;
                    try {
                        videoRecorder.audioEos = false;
                        stream = new FileInputStream(videoRecorder.tempAudioPath);
                        // Uses the legacy input buffer array, so a buffer is found by the index
                        // that dequeueInputBuffer returns.
                        ByteBuffer[] inputBuffers = videoRecorder.audioEncoder.getInputBuffers();
                        new MediaCodec.BufferInfo();
                        byte[] data = new byte[4096];
                        // skip the 44-byte WAV header
                        int read = stream.read(new byte[44]);
                        // A file shorter than the header has no PCM data, so the first free input
                        // buffer carries end of stream immediately.
                        boolean endOfFile = read == -1;
                        long presentationTimeUs = 0L;
                        int idleCount = 0;
                        boolean reachedEnd = false;
                        int totalBytes = 0;
                        boolean eosQueued = false;
                        while (!eosQueued) {
                            // Waits up to 10 ms for an input buffer; a timeout returns -1 and
                            // counts as idle.
                            int inputIndex = videoRecorder.audioEncoder.dequeueInputBuffer(10000L);
                            if (inputIndex >= 0) {
                                ByteBuffer inputBuffer = inputBuffers[inputIndex];
                                inputBuffer.clear();
                                int remaining = inputBuffer.remaining();
                                // The read size follows the encoder's buffer capacity, so each
                                // input holds as much PCM as fits.
                                if (remaining != data.length) {
                                    data = new byte[remaining];
                                }
                                if (!endOfFile && !reachedEnd) {
                                    read = stream.read(data);
                                    if (read == -1) {
                                        endOfFile = true;
                                    }
                                }
                                if (!endOfFile && !reachedEnd) {
                                    // Only the bytes actually read are queued, so a short read at
                                    // the file's end is sent as a smaller buffer.
                                    inputBuffer.put(data, 0, read);
                                    totalBytes += read;
                                    videoRecorder.audioEncoder.queueInputBuffer(inputIndex, 0, read, presentationTimeUs, 0);
                                    // 16-bit stereo at 44100 Hz
                                    presentationTimeUs = (long) (totalBytes / 2.0 / 2.0 * 1E06 / 44100);
                                    // Audio is cut once it passes the last video timestamp; the
                                    // next free input buffer then carries end of stream.
                                    if (presentationTimeUs > videoRecorder.maxPresentationTimeUs) {
                                        reachedEnd = true;
                                    }
                                } else {
                                    // Flag 4 is MediaCodec's end-of-stream flag with no data.
                                    videoRecorder.audioEncoder.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                                    eosQueued = true;
                                    reachedEnd = true;
                                }
                                // Draining after each queued buffer keeps output moving so the
                                // encoder does not run out of input buffers.
                                videoRecorder.drainAudioEncoder(false);
                                idleCount = 0;
                                continue;
                            }
                            idleCount++;
                            // Drains every third failed dequeue, so output is still collected
                            // while all input buffers are busy.
                            if (idleCount % 3 == 0) {
                                videoRecorder.drainAudioEncoder(false);
                            }
                        }
                        // Final drain with end of stream set, so it keeps polling until the
                        // encoder signals the end or stays empty.
                        videoRecorder.drainAudioEncoder(true);
                        failed = false;
                    } catch (IOException e) {
                        e.printStackTrace();
                        failed = true;
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // An IOException while reading the WAV posts 277 and skips the 288 sent on
                    // success.
                    if (failed) {
                        videoRecorder.handler.sendEmptyMessage(277);
                        return;
                    }
                }
                videoRecorder.handler.sendEmptyMessage(288);
            }
        } else if (!videoRecorder.running) {
            videoRecorder.handler.sendEmptyMessage(277);
        } else if (videoRecorder.audioEncoderFormat != null && videoRecorder.audioEncoder != null
                && videoRecorder.audioTrackIndex != -1) {
            // Silence path: two zero-filled packets of 8192 bytes are queued at 100000 and 200000
            // µs, then the third dequeued buffer carries end of stream.
            videoRecorder.audioPacketCount = 0;
            videoRecorder.audioEos = false;
            Exception error;
            while (true) {
                boolean queued = false;
                try {
                    while (videoRecorder.running && videoRecorder.audioPacketCount < 3) {
                        int inputIndex = videoRecorder.audioEncoder.dequeueInputBuffer(10000L);
                        if (inputIndex != -1) {
                            videoRecorder.audioPacketCount++;
                            // Queuing end of stream leaves queued false, so the loop exits, drains
                            // to the end and posts 288.
                            if (videoRecorder.audioPacketCount == 3) {
                                videoRecorder.audioEncoder.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                                continue;
                            }
                            videoRecorder.audioIdleCount = 0;
                            byte[] silence = new byte[8192];
                            for (int i = 0; i < 8192; i++) {
                                silence[i] = 0;
                            }
                            // The direct buffer is filled but never queued; the encoder reads the
                            // input buffer at inputIndex instead.
                            ByteBuffer buffer = ByteBuffer.allocateDirect(8192).order(ByteOrder.nativeOrder());
                            buffer.put(silence).position(0);
                            buffer.limit(8192);
                            // Flag 1 marks the packet as a sync frame; 8192 bytes of 16-bit stereo
                            // is 2048 frames.
                            videoRecorder.audioEncoder.queueInputBuffer(inputIndex, 0, 8192,
                                    videoRecorder.audioPacketCount * 100000, 1);
                            queued = true;
                            break;
                        }
                        videoRecorder.audioIdleCount++;
                        if (videoRecorder.audioIdleCount % 5 == 0) {
                            videoRecorder.drainAudioEncoder(false);
                        }
                        // After 50 failed dequeues the inner loop gives up, and the method drains
                        // to the end and posts 288.
                        if (videoRecorder.audioIdleCount >= 50) {
                            break;
                        }
                    }
                    // A final drain runs only when no packet was queued in this pass, so the
                    // encoder is emptied once before finishing.
                    if (!queued && videoRecorder.running) {
                        videoRecorder.drainAudioEncoder(true);
                    }
                } catch (Exception e) {
                    error = e;
                    break;
                }
                if (!queued) {
                    if (videoRecorder.running) {
                        Log.e("VideoSaver", "HandlerAudioFinish handlerAudioMixStop!");
                        videoRecorder.handler.sendEmptyMessage(288);
                    }
                    return;
                }
                // Short pause between silence packets before the next drain and dequeue.
                try {
                    Thread.sleep(10L);
                } catch (Exception e) {
                }
                try {
                    videoRecorder.drainAudioEncoder(false);
                } catch (Exception e) {
                    error = e;
                    break;
                }
            }
            // Only an exception from queueing or draining reaches here; it posts 277 instead of
            // 288.
            error.printStackTrace();
            Log.e("VideoSaver", "HandlerStop handlerAudioMixStop!");
            videoRecorder.handler.sendEmptyMessage(277);
        }
    }

    /**
     * Creates the EGL surface on the encoder's input surface and starts the encoder once; returns
     * false if there is no encoder or the surface already exists.
     */
    public boolean initInputSurface() {
        if (this.hasEncoder() && this.eglHelper == null) {
            try {
                this.eglHelper = new EglSurfaceHelper(this.videoEncoder.createInputSurface());
                this.videoEncoder.start();
                EglSurfaceHelper eglHelper = this.eglHelper;
                // Sets a first presentation time of 0 on the fresh surface before any frame is
                // drawn.
                EGLExt.eglPresentationTimeANDROID(eglHelper.eglDisplay, eglHelper.eglSurface, 0L);
                this.prepareGlContext();
            } catch (Exception e) {
                e.printStackTrace();
                this.release();
            }
            // Returns true even when setup threw and release() has already cleared the encoder.
            return true;
        }
        return false;
    }

    public boolean hasEncoder() {
        return this.videoEncoder != null;
    }

    /**
     * Starts an export: even-sized output, aspect ratio, running flag, then encoder setup, which
     * posts 273 or 277.
     */
    public void start() {
        this.encodeFinishing = false;
        // Dimensions are forced even, for example 721x1281 becomes 720x1280.
        if (this.outputWidth % 2 != 0) {
            --this.outputWidth;
        }

        if (this.outputHeight % 2 != 0) {
            --this.outputHeight;
        }

        // Saved here and used by fitOutputSize to shrink the output while keeping its shape.
        this.aspectRatio = (float) this.outputWidth * 1.0F / (float) this.outputHeight;
        this.running = true;
        this.audioMixStarted = false;
        this.setupEncoders();
    }

    /**
     * Clears running so every loop exits on its next check, and halts any audio mix in progress.
     */
    public void stop() {
        this.running = false;
        AudioComposer comp = this.audioConverter;
        if (comp != null) {
            // isComposing true and isFinished false are the flags composeAudio's loops poll, so
            // the decode loop exits without converting and the result counts as failed.
            comp.isComposing = true;
            comp.isFinished = false;
            AudioNativeUtils nativeUtils = comp.nativeUtils;
            if (nativeUtils != null) {
                nativeUtils.stopRun(0);
            }
            this.audioConverter = null;
        }
    }

    /**
     * Called when the decoder renders a frame into surfaceTexture; it draws only once warmup is
     * over, and posts 277 if recording has stopped.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (this.renderer != null && this.running) {
            // Frames released during warmup arrive here too but are ignored, since decodeFrame
            // keeps pulling until a counted frame is ready.
            if (this.frameCounter >= this.warmupFrames) {
                int timeMs = (int) ((this.currentFrameTimeUs - this.firstFrameTimeUs) / 1000L);
                float progress = (float) timeMs * 1.0F / (float) this.trimDurationMs;
                progress = progress < 0.0F ? 0.0F : progress;
                boolean isLastFrame = progress > 1.0F || progress == 1.0F;

                // The renderer draws twice before drawFrame sets the timestamp, swaps and drains;
                // the image path in prepareNextMedia uses the same pattern.
                this.renderer.onDrawFrame(null);
                this.renderer.onDrawFrame(null);
                this.drawFrame();
            }
        } else {
            this.handler.sendEmptyMessage(277);
        }
    }

    public void setMyRecorderListener(RecorderListener listener) {
        this.listener = listener;
    }

    public static boolean callDrainVideoEncoder(VideoRecorder videoRecorder, boolean endOfStream) {
        return videoRecorder.drainVideoEncoder(endOfStream);
    }

    /**
     * Sets encodeFinishing, which opens the type 1 window in reportProgress, and returns the value
     * passed.
     */
    public static boolean setEncodeFinishing(VideoRecorder videoRecorder, boolean isBlurFilter) {
        videoRecorder.encodeFinishing = isBlurFilter;
        return isBlurFilter;
    }

    /**
     * Runs off the main thread: gathers the audible parts of each video clip and the music list,
     * decodes each to a cached WAV, mixes them into tempAudioPath, and answers through
     * RecorderCallback.
     */
    public static void composeAudio(VideoRecorder videoRecorder) {
        List<BaseMedia> list = videoRecorder.mediaList;
        // Nothing is mixed and no callback fires without media, an output path or a positive total
        // duration.
        if (list != null && list.size() > 0 && videoRecorder.outputPath != null && videoRecorder.totalDurationMs > 0L) {
            String tmp = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/Temp";
            if (tmp == null) {
                int separatorIndex = videoRecorder.outputPath.lastIndexOf(File.separator);
                if (separatorIndex > 0) {
                    tmp = videoRecorder.outputPath.substring(0, separatorIndex) + File.separator + "Temp";
                } else {
                    tmp = Environment.getExternalStorageDirectory() + "/.tmp";
                }
            }

            // Failure to create the temp folder is only logged; later writes into it fail on their
            // own.
            try {
                File tmpDir = new File(tmp);
                if (!tmpDir.exists()) {
                    tmpDir.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<AudioComposeItem> audioComposeParamList = new ArrayList<>();

            // Each video contributes its own audio, placed at the sum of the durations of the
            // media before it and cut to its trim range.
            for (BaseMedia media : videoRecorder.mediaList) {
                if (media instanceof VideoMedia) {
                    AudioComposeItem item = new AudioComposeItem();
                    item.fileName = media.getName();
                    item.composeStartMs = (int) videoRecorder.getMediaStartOffsetUs(media);
                    if (item.composeStartMs < 0) {
                        item.composeStartMs = 0;
                    }

                    VideoMedia vm = (VideoMedia) media;
                    item.audioVolume = vm.getVolume();
                    item.mCutStartMs = (int) vm.getTrimStart();
                    long cutEndMs = vm.getTrimEnd();
                    // An open trim end means the whole clip, for example length 8000 gives a cut
                    // of trimStart to 8000.
                    if (cutEndMs == -1L) {
                        cutEndMs = media.getLength();
                    }

                    item.mCutEndMs = (int) cutEndMs;
                    Log.e("VideoSaver", item.composeStartMs + "  " + item.mCutStartMs + "  " + item.mCutEndMs);
                    item.isRepeat = false;
                    // Muted sources are left out entirely, so a silent clip costs no decode time.
                    if (item.audioVolume > 0.0F) {
                        audioComposeParamList.add(item);
                    }
                }
            }

            List<MusicMedia> musicList = videoRecorder.param.musicList;
            if (musicList != null && musicList.size() > 0) {
                for (int i = 0; i < videoRecorder.param.musicList.size(); ++i) {
                    MusicMedia musicMedia = videoRecorder.param.musicList.get(i);
                    AudioComposeItem musicItem = new AudioComposeItem();
                    musicItem.fileName = musicMedia.getPath();
                    musicItem.audioVolume = musicMedia.getVolume();
                    // Music starts on the timeline at its trimStart and plays from startTime up to
                    // its effective end.
                    musicItem.composeStartMs = (int) musicMedia.getTrimStart();
                    musicItem.mCutStartMs = (int) musicMedia.getStartTime();
                    musicItem.mCutEndMs = (int) musicMedia.getEffectiveEnd();
                    musicItem.isRepeat = false;
                    if (musicItem.audioVolume > 0.0F) {
                        audioComposeParamList.add(musicItem);
                    }
                }
            }

            // No audible sources posts 280 and leaves tempAudioPath null.
            if (audioComposeParamList.size() == 0) {
                videoRecorder.handler.sendEmptyMessage(280);
            } else {
                // The mix file name comes from a fixed string, so every export writes to the same
                // path in the temp folder.
                videoRecorder.tempAudioPath = tmp + File.separator + DirectoryStoreBase.md5("AudioDealTmp") + ".wav";
                AudioConvertParam convertParam = new AudioConvertParam();
                convertParam.outputFileName = videoRecorder.tempAudioPath;
                convertParam.outputSampleRate = 44100;
                convertParam.outputChannels = 2;
                // The WAV is read later by encodeAudio as 16-bit stereo at 44100 Hz.
                convertParam.outputSampleFmt = 2;
                convertParam.audioList = audioComposeParamList;
                convertParam.durationMs = (int) videoRecorder.totalDurationMs;
                videoRecorder.audioConverter = new AudioComposer(videoRecorder.context, convertParam, tmp);
                videoRecorder.audioConverter.callback = new RecorderCallback(videoRecorder);
                AudioComposer composer = videoRecorder.audioConverter;
                AudioConvertParam composeParam = composer.convertParam;
                // A missing parameter or empty list skips to the onComposeFinished call at the
                // end.
                if (composeParam != null) {
                    ArrayList<AudioComposeItem> audioList = composeParam.audioList;
                    if (audioList != null && audioList.size() != 0) {
                        // isComposing false and isFinished true mean running, and stop() flips
                        // both.
                        composer.isComposing = false;
                        composer.isFinished = true;
                        if (composer.name == null) {
                            composer.name = Environment.getDownloadCacheDirectory() + File.separator + "tmp";
                        }

                        // drop missing or too short sources and find the overall end time
                        int maxEndMs = 0;
                        // Validates each source in place; after a removal i is stepped back, so
                        // the item that moved into that slot is checked next.
                        for (int i = 0; i < composer.convertParam.audioList.size(); i++) {
                            AudioComposeItem item = composer.convertParam.audioList.get(i);
                            if (composer.fileExists(item.fileName)) {
                                int cutDurationMs = item.mCutEndMs - item.mCutStartMs;
                                // The audio duration is probed only if the item does not already
                                // carry one.
                                if (item.mAudioDurationMs <= 0) {
                                    item.mAudioDurationMs = composer.getDurationMs(item.fileName);
                                }
                                // A cut end of zero or less is replaced by the full audio length,
                                // or gives a zero-length cut when the length is unknown.
                                if (item.mCutEndMs <= 0) {
                                    int audioDurationMs = item.mAudioDurationMs;
                                    if (audioDurationMs <= 0) {
                                        cutDurationMs = 0;
                                    } else {
                                        item.mCutEndMs = audioDurationMs;
                                        cutDurationMs = audioDurationMs - item.mCutStartMs;
                                    }
                                }
                                int cutEndMs = item.mCutEndMs;
                                int audioDurationMs = item.mAudioDurationMs;
                                // The cut is clamped to the audio length, for example a 10000 ms
                                // cut end on a 7000 ms file becomes 7000.
                                if (cutEndMs > audioDurationMs) {
                                    item.mCutEndMs = audioDurationMs;
                                    cutDurationMs = audioDurationMs - item.mCutStartMs;
                                }
                                // Cuts of 120 ms or less are dropped; kept items raise maxEndMs to
                                // their timeline start plus cut length.
                                if (cutDurationMs > 120) {
                                    int endMs = item.composeStartMs + cutDurationMs;
                                    if (maxEndMs < endMs) {
                                        maxEndMs = endMs;
                                    }
                                } else {
                                    i--;
                                    composer.convertParam.audioList.remove(item);
                                }
                            } else {
                                i--;
                                composer.convertParam.audioList.remove(item);
                            }
                        }
                        // When nothing survives validation the mix ends with onComposeFinished and
                        // no file.
                        if (composer.convertParam.audioList.size() <= 0) {
                            AudioComposer.ComposeCallback callback = composer.callback;
                            if (callback != null) {
                                ((RecorderCallback) callback).onComposeFinished();
                            }
                            return;
                        }
                        AudioConvertParam checkedParam = composer.convertParam;
                        // The mix length falls back to the end of the latest source only when no
                        // positive duration was set.
                        if (checkedParam.durationMs <= 0) {
                            checkedParam.durationMs = maxEndMs;
                        }

                        // collect the sources that still have to be decoded to wav
                        List<AudioComposeItem> decodeList = new ArrayList<>();
                        int totalDecodeMs = 0;
                        // Stops scanning as soon as stop() sets isComposing, leaving later items
                        // without a WAV path.
                        for (int itemIndex = 0; itemIndex < composer.convertParam.audioList.size() && !composer.isComposing; itemIndex++) {
                            String baseName = "temp";
                            AudioComposeItem item = composer.convertParam.audioList.get(itemIndex);
                            String wavFileName;
                            if (item == null) {
                                wavFileName = composer.name + "/tmp/tmp_" + System.currentTimeMillis() + ".wav";
                            } else {
                                // Cache key from name, extension, cut range and repeat mode, for
                                // example song.mp3 cut 0 to 3000 gives song_mp3_s0_e3000_nc,
                                // hashed into a Tmp_ file name.
                                int slashIndex = item.fileName.lastIndexOf(File.separator);
                                int dotIndex = item.fileName.lastIndexOf(".");
                                if (slashIndex > 0 && dotIndex > 0 && dotIndex > slashIndex) {
                                    baseName = item.fileName.substring(slashIndex + 1, dotIndex);
                                    if (dotIndex + 1 < item.fileName.length()) {
                                        baseName = baseName + "_" + item.fileName.substring(dotIndex + 1);
                                    }
                                } else if (slashIndex > 0) {
                                    baseName = item.fileName.substring(slashIndex + 1);
                                }
                                String startName = baseName + "_s" + item.mCutStartMs + "_e";
                                String rangeName;
                                if (item.mCutEndMs == -1) {
                                    rangeName = startName + "n";
                                } else {
                                    rangeName = startName + item.mCutEndMs;
                                }
                                String keyName = item.isRepeat ? rangeName + "_rc" : rangeName + "_nc";
                                wavFileName = composer.name + File.separator + "Tmp_" + DirectoryStoreBase.md5(keyName) + ".wav";
                            }
                            item.wavFileName = wavFileName;
                            // An existing WAV under that name is reused, so the same cut of the
                            // same file is decoded only once.
                            if (!composer.fileExists(item.wavFileName)) {
                                String fileName = item.fileName;
                                boolean isRawAudio = false;
                                if (fileName != null && !TextUtils.isEmpty(fileName)) {
                                    MediaExtractor extractor = new MediaExtractor();
                                    boolean sourceSet;
                                    try {
                                        extractor.setDataSource(fileName);
                                        sourceSet = true;
                                    } catch (Exception e) {
                                        sourceSet = false;
                                    }
                                    if (sourceSet) {
                                        for (int track = 0; track < extractor.getTrackCount(); track++) {
                                            String mime = extractor.getTrackFormat(track).getString("mime");
                                            // Only the first audio track is checked; a raw PCM
                                            // track may be used as is.
                                            if (mime != null && mime.startsWith("audio")) {
                                                isRawAudio = mime.equals("audio/raw");
                                                break;
                                            }
                                        }
                                        try {
                                            extractor.release();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // A raw source used whole is passed straight through; anything
                                // else goes on the decode list.
                                if (isRawAudio && item.mCutStartMs == 0
                                        && (item.mCutEndMs == -1 || item.mCutEndMs == item.mAudioDurationMs)) {
                                    item.wavFileName = item.fileName;
                                } else {
                                    decodeList.add(item);
                                    // Repeating sources count the whole mix length, others their
                                    // cut length, toward the total decode time.
                                    if (item.isRepeat) {
                                        totalDecodeMs += composer.convertParam.durationMs;
                                    } else {
                                        totalDecodeMs = item.mCutEndMs - item.mCutStartMs + totalDecodeMs;
                                    }
                                }
                            }
                        }
                        composer.lastStage = 0;
                        composer.accumulatedProgress = 0.0F;
                        composer.lastReportedPercent = 0;
                        // Each decoded item's weight is its share of decode time, for example cuts
                        // of 3000 and 1000 ms give 0.75 and 0.25; reused items get 0.
                        composer.stageWeights = new float[composer.convertParam.audioList.size()];
                        for (int i = 0; i < composer.convertParam.audioList.size(); i++) {
                            AudioComposeItem item = composer.convertParam.audioList.get(i);
                            if (item != null && decodeList.contains(item)) {
                                if (item.isRepeat) {
                                    composer.stageWeights[i] = composer.convertParam.durationMs * 1.0F / totalDecodeMs;
                                } else {
                                    composer.stageWeights[i] = (item.mCutEndMs - item.mCutStartMs) * 1.0F / totalDecodeMs;
                                }
                            } else {
                                composer.stageWeights[i] = 0.0F;
                            }
                        }
                        if (decodeList.size() > 0) {
                            // Decoding takes the first 60 percent of the composer's progress and
                            // mixing the remaining 40.
                            composer.firstStageWeight = 0.6F;
                            composer.secondStageWeight = 0.4F;
                            for (AudioComposeItem item : decodeList) {
                                try {
                                    File dir = new File(composer.name);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The PCM scratch file reuses the base name from the cache key
                                // without the cut range, with a .data extension.
                                int slashIndex = item.fileName.lastIndexOf(File.separator);
                                int dotIndex = item.fileName.lastIndexOf(".");
                                String baseName;
                                if (slashIndex > 0 && dotIndex > 0 && dotIndex > slashIndex) {
                                    baseName = item.fileName.substring(slashIndex + 1, dotIndex);
                                    if (dotIndex + 1 < item.fileName.length()) {
                                        baseName = baseName + "_" + item.fileName.substring(dotIndex + 1);
                                    }
                                } else if (slashIndex > 0) {
                                    baseName = item.fileName.substring(slashIndex + 1);
                                } else {
                                    baseName = "temp";
                                }
                                String pcmPath = composer.name + File.separator + baseName + ".data";
                                // Any old PCM file is removed first so new output is not appended
                                // to stale data.
                                try {
                                    File pcmFile = new File(pcmPath);
                                    if (pcmFile.exists()) {
                                        pcmFile.delete();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                MediaExtractor extractor = new MediaExtractor();
                                boolean ok;
                                MediaFormat trackFormat;
                                try {
                                    extractor.setDataSource(item.fileName);
                                    trackFormat = null;
                                    // Selects the first track whose mime starts with audio/; a
                                    // file with none leaves trackFormat null and is skipped.
                                    for (int track = 0; track < extractor.getTrackCount(); track++) {
                                        MediaFormat format = extractor.getTrackFormat(track);
                                        if (format.getString("mime").startsWith("audio/")) {
                                            extractor.selectTrack(track);
                                            trackFormat = format;
                                            break;
                                        }
                                    }
                                    ok = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ok = false;
                                    trackFormat = null;
                                }
                                MediaCodec codec = null;
                                if (ok && trackFormat != null) {
                                    if (trackFormat.containsKey("sample-rate")) {
                                        trackFormat.getInteger("sample-rate");
                                    }
                                    if (trackFormat.containsKey("channel-count")) {
                                        trackFormat.getInteger("channel-count");
                                    }
                                    long durationUs = trackFormat.containsKey("durationUs")
                                            ? trackFormat.getLong("durationUs") : 0L;
                                    String mime = trackFormat.containsKey("mime") ? trackFormat.getString("mime") : "";
                                    if (durationUs == 0L) {
                                        composer.getDurationMs(item.fileName);
                                    }
                                    if (mime == null || TextUtils.isEmpty(mime) || !mime.startsWith("audio/")) {
                                        ok = false;
                                    }
                                    if (ok) {
                                        // A mime of audio/ffmpeg is rewritten to audio/mpeg in
                                        // both the variable and the format so a platform decoder
                                        // can be found.
                                        if ("audio/ffmpeg".equals(mime)) {
                                            mime = "audio/mpeg";
                                            trackFormat.setString("mime", "audio/mpeg");
                                        }
                                        try {
                                            codec = MediaCodec.createDecoderByType(mime);
                                            codec.configure(trackFormat, null, null, 0);
                                            codec.start();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ok = false;
                                        }
                                        if (ok && codec != null) {
                                            // The item's index in the list is what progress
                                            // reports name, so removed items cannot report.
                                            int index = composer.convertParam.audioList.indexOf(item);
                                            if (index != -1) {
                                                String wavFileName = item.wavFileName;
                                                int cutStartMs = item.mCutStartMs;
                                                int cutEndMs = item.mCutEndMs;
                                                int audioDurationMs = item.mAudioDurationMs;
                                                boolean isRepeat = item.isRepeat;
                                                int durationMs = composer.convertParam.durationMs;
                                                int cutDurationMs = cutEndMs - cutStartMs;
                                                // Without repeat the output length is just the cut,
                                                // otherwise the whole mix length.
                                                if (!isRepeat) {
                                                    durationMs = cutDurationMs;
                                                }
                                                BufferedOutputStream outputStream = null;
                                                FileOutputStream fileStream = null;
                                                try {
                                                    // Timestamp of the first sample; seeks and cut
                                                    // checks are measured from it.
                                                    long sampleTime = extractor.getSampleTime();
                                                    if (sampleTime < 0L) {
                                                        sampleTime = 0L;
                                                    }
                                                    long startUs = cutStartMs * 1000;
                                                    long seekUs = startUs + sampleTime;
                                                    // Mode 0 seeks to the previous sync sample, so
                                                    // decoding can start before the cut point.
                                                    extractor.seekTo(seekUs, 0);
                                                    boolean reachedEnd = false;
                                                    // Steps forward from the sync point until the sample
                                                    // is past about 500 ms before the cut start.
                                                    if (cutStartMs > 0) {
                                                        for (; !reachedEnd; reachedEnd = !extractor.advance()) {
                                                            long currentSampleTime = extractor.getSampleTime();
                                                            if (cutStartMs + sampleTime / 1000L - currentSampleTime / 1000L < 500L) {
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    if (!reachedEnd) {
                                                        try {
                                                            File oldFile = new File(pcmPath);
                                                            if (oldFile.exists()) {
                                                                oldFile.delete();
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        fileStream = new FileOutputStream(new File(pcmPath));
                                                        outputStream = new BufferedOutputStream(fileStream, 65536);
                                                        ByteBuffer[] inputBuffers = codec.getInputBuffers();
                                                        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
                                                        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                                                        int loopCount = 0;
                                                        boolean inputDone = false;
                                                        int inputIdleCount = 0;
                                                        int outputIdleCount = 0;
                                                        boolean outputDone = false;
                                                        while (true) {
                                                            // Leaves the loop when stopped or when output has
                                                            // ended; only the second case converts the PCM to
                                                            // WAV.
                                                            if (!composer.isFinished || outputDone) {
                                                                if (composer.isFinished) {
                                                                    int sampleRate;
                                                                    try {
                                                                        // Sample rate, channels and PCM encoding come from
                                                                        // the decoder's output format once it has reported
                                                                        // one, with 44100, 2 and 2 as fallbacks.
                                                                        if (trackFormat.containsKey("sample-rate")) {
                                                                            sampleRate = trackFormat.getInteger("sample-rate");
                                                                        } else {
                                                                            sampleRate = 44100;
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                        sampleRate = 44100;
                                                                    }
                                                                    int channelCount;
                                                                    try {
                                                                        if (trackFormat.containsKey("channel-count")) {
                                                                            channelCount = trackFormat.getInteger("channel-count");
                                                                        } else {
                                                                            channelCount = 2;
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                        channelCount = 2;
                                                                    }
                                                                    int pcmEncoding;
                                                                    try {
                                                                        if (trackFormat.containsKey("pcm-encoding")) {
                                                                            pcmEncoding = trackFormat.getInteger("pcm-encoding");
                                                                        } else {
                                                                            pcmEncoding = 2;
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                        pcmEncoding = 2;
                                                                    }
                                                                    int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
                                                                            channelCount, pcmEncoding);
                                                                    // Wraps the raw PCM file into the item's WAV,
                                                                    // reporting progress under this item's index.
                                                                    AudioRecorder converter = AudioRecorder.getInstance();
                                                                    converter.callback = new RecordProgressTarget(composer, index);
                                                                    converter.convertPcmToWav(pcmPath, wavFileName, sampleRate, minBufferSize,
                                                                            channelCount);
                                                                    try {
                                                                        new File(pcmPath).exists();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                                break;
                                                            }
                                                            if (!inputDone && composer.isFinished) {
                                                                int inputIndex = codec.dequeueInputBuffer(10000L);
                                                                // After more than 100 empty dequeues the decoder
                                                                // input is marked finished.
                                                                if (inputIndex == -1) {
                                                                    inputIdleCount++;
                                                                    if (inputIdleCount > 100) {
                                                                        codec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                                                                        inputDone = true;
                                                                    }
                                                                } else {
                                                                    int sampleSize = extractor.readSampleData(inputBuffers[inputIndex], 0);
                                                                    long currentSampleTime = extractor.getSampleTime();
                                                                    // Non-repeating sources queue samples until the time
                                                                    // since the first sample reaches the cut end, then
                                                                    // send end of stream.
                                                                    if (!isRepeat) {
                                                                        if (cutEndMs == -1 || currentSampleTime - sampleTime < cutEndMs * 1000) {
                                                                            if (sampleSize >= 0) {
                                                                                codec.queueInputBuffer(inputIndex, 0, sampleSize,
                                                                                        currentSampleTime, extractor.getSampleFlags());
                                                                            }
                                                                            inputDone = !extractor.advance();
                                                                            if (inputDone) {
                                                                                codec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                                                                            }
                                                                            outputIdleCount = 0;
                                                                        } else {
                                                                            codec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                                                                            inputDone = true;
                                                                        }
                                                                    } else {
                                                                        // repeated sources loop the cut range until the total duration is filled
                                                                        long presentationTimeUs = cutDurationMs * loopCount * 1000 + currentSampleTime
                                                                                - sampleTime - startUs;
                                                                        // Keeps queueing while the looped timestamp is at
                                                                        // least 100 ms short of the output length.
                                                                        if (presentationTimeUs / 1000L <= durationMs - 100) {
                                                                            if (sampleSize >= 0) {
                                                                                codec.queueInputBuffer(inputIndex, 0, sampleSize,
                                                                                        presentationTimeUs, extractor.getSampleFlags());
                                                                            }
                                                                            extractor.advance();
                                                                            long nextSampleTime = extractor.getSampleTime();
                                                                            int nextSampleMs = (int) (nextSampleTime / 1000L);
                                                                            // Within 50 ms of the cut end, or 150 ms of the
                                                                            // file's end, the loop count rises and the extractor
                                                                            // seeks back to the cut start.
                                                                            if (nextSampleMs > cutEndMs - 50 || nextSampleMs > audioDurationMs - 150) {
                                                                                loopCount++;
                                                                                extractor.seekTo(seekUs, 0);
                                                                            }
                                                                            // After a seek, samples more than 50 ms before the
                                                                            // cut start are skipped; the empty loop body does
                                                                            // the advancing.
                                                                            for (; !inputDone && nextSampleTime / 1000L < cutStartMs - 50;
                                                                                 nextSampleTime = extractor.getSampleTime(), inputDone = !extractor.advance()) {
                                                                            }
                                                                            outputIdleCount = 0;
                                                                            inputIdleCount = 0;
                                                                            continue;
                                                                        }
                                                                        codec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                                                                        inputDone = true;
                                                                    }
                                                                    inputIdleCount = 0;
                                                                }
                                                            }
                                                            if (composer.isFinished && !outputDone) {
                                                                int outputIndex = codec.dequeueOutputBuffer(info, 10000L);
                                                                // -1 means no output yet; after input ends, 50 empty
                                                                // polls in a row end the output.
                                                                if (outputIndex == -1) {
                                                                    outputIdleCount++;
                                                                    if (inputDone && outputIdleCount > 50) {
                                                                        outputDone = true;
                                                                    }
                                                                } else if (outputIndex == -3) {
                                                                    outputBuffers = codec.getOutputBuffers();
                                                                    outputIdleCount = 0;
                                                                } else if (outputIndex == -2) {
                                                                    trackFormat = codec.getOutputFormat();
                                                                    outputIdleCount = 0;
                                                                } else {
                                                                    // Codec config buffers carry no PCM and are not
                                                                    // written.
                                                                    if ((info.flags & 2) == 0) {
                                                                        int size = info.size;
                                                                        if (size > 0) {
                                                                            try {
                                                                                ByteBuffer buffer = outputBuffers[outputIndex];
                                                                                buffer.position(info.offset);
                                                                                buffer.limit(info.offset + size);
                                                                                byte[] bytes = new byte[size];
                                                                                buffer.get(bytes, 0, size);
                                                                                buffer.position(info.offset);
                                                                                outputStream.write(bytes, 0, bytes.length);
                                                                                // Progress is this buffer's time over the output
                                                                                // length, for example 1500 ms of a 3000 ms cut
                                                                                // reports 0.5.
                                                                                composer.reportProgress(1,
                                                                                        info.presentationTimeUs / 1000.0F / durationMs, index);
                                                                            } catch (IOException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                        // The decoder's end-of-stream flag ends the output
                                                                        // side.
                                                                        if ((info.flags & 4) != 0) {
                                                                            outputDone = true;
                                                                        }
                                                                    }
                                                                    codec.releaseOutputBuffer(outputIndex, false);
                                                                    outputIdleCount = 0;
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                } finally {
                                                    // Streams are closed whatever happened, so a partly
                                                    // written PCM file is still flushed.
                                                    if (outputStream != null) {
                                                        try {
                                                            outputStream.flush();
                                                            outputStream.close();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    if (fileStream != null) {
                                                        try {
                                                            fileStream.close();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    try {
                                                        new File(pcmPath).exists();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Extractor and decoder are released for every item, including
                                // ones that failed to open.
                                try {
                                    extractor.release();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (codec != null) {
                                    try {
                                        codec.stop();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        codec.release();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // With nothing to decode all progress goes to the mixing stage.
                            composer.firstStageWeight = 0.0F;
                            composer.secondStageWeight = 1.0F;
                        }
                        decodeList.clear();
                        if (composer.convertParam.audioList.size() <= 0) {
                            AudioComposer.ComposeCallback callback = composer.callback;
                            if (callback != null) {
                                ((RecorderCallback) callback).onComposeFinished();
                                return;
                            }
                        }
                        ArrayList<AudioComposeItem> composeList = composer.convertParam.audioList;
                        boolean outputValid = false;
                        if (composeList.get(0) == null) {
                            ((RecorderCallback) composer.callback).onComposeFinished();
                            return;
                        }
                        // Mixes every item's WAV into outputFileName and returns a negative value
                        // on failure.
                        int result = composer.startCompose();
                        if (composer.callback != null) {
                            try {
                                File outputFile = new File(composer.convertParam.outputFileName);
                                if (outputFile.exists()) {
                                    FileInputStream stream = new FileInputStream(composer.convertParam.outputFileName);
                                    // A mix of 100 KiB or less counts as failed and is deleted.
                                    if (stream.available() > 102400L) {
                                        outputValid = true;
                                        stream.close();
                                    } else {
                                        stream.close();
                                        outputFile.delete();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Success needs a non-negative result, no stop request and a large
                            // enough file; anything else ends with onComposeFinished.
                            if (result >= 0 && !composer.isComposing && outputValid) {
                                AudioComposer.ComposeCallback callback = composer.callback;
                                String outputFileName = composer.convertParam.outputFileName;
                                ((RecorderCallback) callback).onComposeSucceeded(outputFileName);
                                return;
                            }
                            ((RecorderCallback) composer.callback).onComposeFinished();
                        }
                        return;
                    }
                }
                // Reached when the parameter or its list is missing, so the callback still learns
                // the mix has ended.
                AudioComposer.ComposeCallback callback = composer.callback;
                if (callback != null) {
                    ((RecorderCallback) callback).onComposeFinished();
                }
            }
        }
    }

    @Override
    public float[] getTextureCoords() {
        // Returns an empty array, so the renderer gets no texture coordinates from here.
        return new float[0];
    }

    @Override
    public float[] getMatrix() {
        // Gives the current media's crop points as a copy, so the renderer cannot change the
        // media's own array; null outside the list.
        int currentMediaIndex = this.currentMediaIndex;
        if (currentMediaIndex >= 0 && currentMediaIndex < this.mediaList.size()) {
            return this.mediaList.get(this.currentMediaIndex).getCropPoints().clone();
        }
        return null;
    }

    @Override
    public int getMediaType() {
        // 0 selects the OES video texture and 1 the image texture in getTextureId; -1 before the
        // first media or past the last.
        int currentMediaIndex = this.currentMediaIndex;
        if (currentMediaIndex >= 0 && currentMediaIndex < this.mediaList.size()) {
            if (this.mediaList.get(this.currentMediaIndex) instanceof VideoMedia) {
                return 0;
            }
            return 1;
        }
        return -1;
    }

    /**
     * Pulls from the decoder until one counted frame is latched into surfaceTexture; posts 274 at
     * the clip's end, 277 when stopped and 273 on errors or missing decoder parts.
     */
    public final void decodeFrame() {
        if (this.outputDone) {
            return;
        }
        if (this.videoExtractor != null && this.videoInputFormat != null && this.videoDecoder != null) {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            boolean frameReady = false;
            int timeoutCounter = 0;

            try {
                while (this.running && !this.outputDone && !frameReady) {
                    if (this.running && !this.extractorDone) {
                        // Feeding stops once feedExtractorToCodec reports the input finished.
                        this.extractorDone = this.feedExtractorToCodec(this.videoExtractor, this.videoDecoder);
                    }

                    if (!this.running) {
                        this.handler.sendEmptyMessage(277);
                        return;
                    }

                    if (!this.outputDone) {
                        int outputIndex = this.videoDecoder.dequeueOutputBuffer(bufferInfo, 10000L);
                        // -3 means the output buffers changed; with surface output only the new
                        // array is fetched.
                        if (outputIndex == -3) {
                            this.videoDecoder.getOutputBuffers();
                        } else if (outputIndex != -2) {
                            if (outputIndex == -1) {
                                // More than 30 empty 10 ms polls in a row end the clip.
                                if (timeoutCounter > 30) {
                                    this.outputDone = true;
                                }

                                ++timeoutCounter;
                            } else if ((bufferInfo.flags & 2) != 0) {
                                this.videoDecoder.releaseOutputBuffer(outputIndex, false);
                                timeoutCounter = 0;
                            } else if ((bufferInfo.flags & 4) != 0) {
                                this.outputDone = true;
                                this.videoDecoder.releaseOutputBuffer(outputIndex, false);
                                timeoutCounter = 0;
                            } else if (bufferInfo.size >= 0) {
                                this.currentFrameTimeUs = bufferInfo.presentationTimeUs;
                                // Frames before trim start are still rendered to the surface, but
                                // they advance no clock and are not counted.
                                if (this.currentFrameTimeUs >= this.trimStartMs * 1000L) {
                                    if (this.firstFrameTimeUs == -1L) {
                                        this.firstFrameTimeUs = this.currentFrameTimeUs;
                                    }

                                    // With warmupFrames 2, the first two frames at or after trim
                                    // start only move firstFrameTimeUs, so the third frame gets
                                    // time zero and is the first drawn.
                                    if (this.frameCounter < this.warmupFrames) {
                                        ++this.frameCounter;
                                        this.firstFrameTimeUs = this.currentFrameTimeUs;
                                    } else {
                                        if (this.frameCounter == this.warmupFrames) {
                                            ++this.frameCounter;
                                            this.firstFrameTimeUs = this.currentFrameTimeUs;
                                        }

                                        this.frameRendered = true;
                                        // Latches the newest frame queued to surfaceTexture into
                                        // the OES texture for the next draw.
                                        this.surfaceTexture.updateTexImage();
                                        frameReady = true;
                                    }
                                }

                                // Rendering to the surface is what triggers onFrameAvailable and,
                                // through drawFrame, the next decodeFrame.
                                this.videoDecoder.releaseOutputBuffer(outputIndex, true);
                                timeoutCounter = 0;
                            } else {
                                this.videoDecoder.releaseOutputBuffer(outputIndex, false);
                                timeoutCounter = 0;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.handler.sendEmptyMessage(273);
                return;
            }

            // Only when no frame was latched does the method post a message; a latched frame
            // leaves the next step to the frame callback.
            if (!frameReady) {
                if (!this.running) {
                    this.handler.sendEmptyMessage(277);
                } else if (this.outputDone) {
                    this.handler.sendEmptyMessage(274);
                }
            }
            return;
        }
        this.handler.sendEmptyMessage(273);
    }

    /**
     * Creates the H.264 encoder, muxer, EGL surface and optional AAC encoder, then resets the
     * timeline and posts 273; any failure releases everything and posts 277.
     */
    public final void setupEncoders() {
        boolean success;

        try {
            int width = this.outputWidth;
            int height = this.outputHeight;
            this.videoEncoderFormat = MediaFormat.createVideoFormat("video/avc", width, height);
            this.videoEncoderFormat.setInteger("color-format", 2130708361);
            int sdkInt = Build.VERSION.SDK_INT;
            // Bitrate is width × height × 25 × 0.07 × 3, for example about 4.84 million bits per
            // second at 720x1280.
            int bitrate = (int) (width * height * 25 * 1.0F * 0.07F * 3.0F);
            int remainder = bitrate % 64;
            int alignedBitrate = remainder != 0 ? bitrate + remainder : bitrate;
            this.videoEncoderFormat.setInteger("bitrate", alignedBitrate);
            this.videoEncoderFormat.setInteger("frame-rate", 25);
            // With 25 fps and a 1 second interval, about every 25th frame is a key frame.
            this.videoEncoderFormat.setInteger("i-frame-interval", 1);
            this.videoEncoder = MediaCodec.createEncoderByType("video/avc");
            // Flag 1 configures the codec as an encoder.
            this.videoEncoder.configure(this.videoEncoderFormat, null, null, 1);
            // Output format 0 is MPEG-4, written to outputPath, which must be a writable file
            // path.
            this.muxer = new MediaMuxer(this.outputPath, 0);
            this.initInputSurface();
            // Makes the EGL context current again; the OES texture already exists from
            // initInputSurface, so it is not recreated.
            this.prepareGlContext();
            this.videoProgressBase = 1.0F;
            this.videoProgressRange = 0.0F;
            if (this.param.musicList != null && this.param.musicList.size() > 0) {
                ++this.audioSourceCount;
            }

            if (this.previewPath == null) {
                int sourceCount = this.audioSourceCount;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                int count = 0;

                for (int i = 0; i < this.mediaList.size(); ++i) {
                    BaseMedia media = this.mediaList.get(i);
                    if (media instanceof VideoMedia) {
                        try {
                            retriever.setDataSource(media.getName());
                            // Key 16 asks whether the file has an audio track; files that cannot
                            // be opened add nothing.
                            String hasAudioTrack = retriever.extractMetadata(16);
                            if (hasAudioTrack != null && !"no".equalsIgnoreCase(hasAudioTrack)) {
                                ++count;
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                retriever.release();
                // Adds to the previous count instead of replacing it, so a second call counts
                // sources again.
                this.audioSourceCount = sourceCount + count;
            }

            this.hasAudio = this.audioSourceCount > 0;
            if (this.hasAudio) {
                // With audio, video fills 0 to 0.7 of progress and the audio pass 0.7 to 1.0.
                this.videoProgressBase = 0.7F;
                this.videoProgressRange = 0.3F;
                // AAC at 128 kbps, stereo, 44100 Hz, the same layout encodeAudio assumes when
                // timing the WAV.
                this.audioEncoderFormat = new MediaFormat();
                this.audioEncoderFormat.setString("mime", "audio/mp4a-latm");
                this.audioEncoderFormat.setInteger("bitrate", 128000);
                this.audioEncoderFormat.setInteger("channel-count", 2);
                this.audioEncoderFormat.setInteger("sample-rate", 44100);
                this.audioEncoderFormat.setInteger("max-input-size", 65536);
                this.audioEncoderFormat.setInteger("aac-profile", 2);
                this.audioEncoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
                this.audioEncoder.configure(this.audioEncoderFormat, null, null, 1);
                this.audioEncoder.start();
            }

            this.encoderReady = true;
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            this.release();
            success = false;
        }

        if (success) {
            this.encoderReady = true;
        }

        // The rest runs when the encoder and muxer exist even if setup partly failed, since
        // release() would have nulled them.
        if (this.videoEncoderFormat != null && this.videoEncoder != null && this.muxer != null) {
            this.frameRendered = false;
            this.maxPresentationTimeUs = -1L;
            this.fadeRatio = 0.4F;
            this.pendingDraw = false;
            this.elapsedBaseUs = 0L;
            // -1 so the first prepareNextMedia increments to media 0.
            this.currentMediaIndex = -1;
            this.mediaElapsedUs = 0L;
            this.frameCounter = -1;
            this.mediaState = 1;
            this.handler.sendEmptyMessage(273);
            return;
        }
        this.handler.sendEmptyMessage(277);
    }

    /**
     * Makes the encoder's EGL surface current and, on the first call only, creates the OES texture
     * and its SurfaceTexture with this object as frame listener.
     */
    public final void prepareGlContext() {
        EglSurfaceHelper eglHelper = this.eglHelper;
        if (eglHelper != null) {
            try {
                EGLDisplay display = eglHelper.eglDisplay;
                EGLSurface surface = eglHelper.eglSurface;
                // GL calls below need this context current on the calling thread; a failure is
                // only logged.
                if (!EGL14.eglMakeCurrent(display, surface, surface, eglHelper.eglContext)) {
                    throw new RuntimeException("eglMakeCurrent failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (this.oesTexture == -1) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            // External OES textures need this target; linear filtering with edge clamping avoids
            // wrap artifacts when the frame is scaled.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            this.oesTexture = textures[0];
            this.surfaceTexture = new SurfaceTexture(this.oesTexture);
            this.surfaceTexture.setOnFrameAvailableListener(this);
        }
    }

    public void release() {
        this.releaseResources();
    }

    /**
     * Releases extractor, decoder, encoders, EGL and muxer in that order, each in its own try so
     * one failure does not stop the rest, then resets track state.
     */
    public final void releaseResources() {
        try {
            if (this.videoExtractor != null) {
                this.videoExtractor.release();
            }
        } catch (Exception e) {
        } finally {
            this.videoExtractor = null;
        }

        try {
            if (this.videoDecoder != null) {
                this.videoDecoder.stop();
            }
        } catch (Exception e) {
        }

        try {
            if (this.videoDecoder != null) {
                this.videoDecoder.release();
            }
        } catch (Exception e) {
        } finally {
            this.videoDecoder = null;
        }

        try {
            if (this.videoEncoder != null) {
                this.videoEncoder.stop();
            }
        } catch (Exception e) {
        }

        try {
            if (this.videoEncoder != null) {
                this.videoEncoder.release();
            }
        } catch (Exception e) {
        } finally {
            this.videoEncoder = null;
        }

        try {
            if (this.audioEncoder != null) {
                this.audioEncoder.stop();
            }
        } catch (Exception e) {
        }

        try {
            if (this.audioEncoder != null) {
                this.audioEncoder.release();
            }
        } catch (Exception e) {
        } finally {
            this.audioEncoder = null;
        }

        try {
            if (this.eglHelper != null) {
                this.eglHelper.release();
            }
        } catch (Exception e) {
        } finally {
            this.eglHelper = null;
        }

        try {
            // Stopping a muxer that never started throws, which is swallowed here before release
            // still runs.
            if (this.muxer != null) {
                this.muxer.stop();
            }
        } catch (Exception e) {
        }

        try {
            if (this.muxer != null) {
                this.muxer.release();
            }
        } catch (Exception e) {
        } finally {
            this.muxer = null;
        }

        this.videoInputFormat = null;
        this.videoEncoderFormat = null;
        this.audioEncoderFormat = null;
        // Resetting the track indices lets a later setupEncoders add tracks to a new muxer.
        this.muxerStarted = false;
        this.videoTrackIndex = -1;
        this.audioTrackIndex = -1;
    }

    /**
     * Stamps, swaps and drains one rendered frame, then either repeats for a pending draw or asks
     * for the next video frame; synchronized because images and video frame callbacks both call
     * it.
     */
    public final synchronized void drawFrame() {
        if (this.hasEncoder() && !this.drawPaused) {
            // Video clips compute their own elapsed time here; images set mediaElapsedUs
            // themselves.
            if (this.mediaState < 1) {
                this.mediaElapsedUs = this.currentFrameTimeUs - this.firstFrameTimeUs;
            }
            EglSurfaceHelper eglHelper = this.eglHelper;
            // For example 5000000 µs of finished media plus 40000 µs gives 5040000000 ns.
            long presentationTimeNs = (this.elapsedBaseUs + this.mediaElapsedUs) * 1000L;
            EGLExt.eglPresentationTimeANDROID(eglHelper.eglDisplay, eglHelper.eglSurface, presentationTimeNs);
            // Without a latched frame nothing is swapped, so the encoder gets no new picture.
            if (this.frameRendered) {
                EglSurfaceHelper swapHelper = this.eglHelper;
                EGL14.eglSwapBuffers(swapHelper.eglDisplay, swapHelper.eglSurface);
            }

            // Overlay, gif and effect timing follow the same time as the frame, for example 5040
            // ms.
            this.updateImageOverlays((int) ((this.elapsedBaseUs + this.mediaElapsedUs) / 1000L));

            try {
                // Draining after each swap keeps the encoder's output queue from filling.
                this.drainVideoEncoder(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A pending draw reposts RecorderStartTask up to 10 times before the count resets.
            if (this.pendingDraw && this.running && this.drawRetries < 10) {
                ++this.drawRetries;
                this.handler.post(new RecorderStartTask(this));
                return;
            }

            this.drawRetries = 0;
            if (!this.running) {
                this.handler.sendEmptyMessage(277);
            } else if (this.mediaState < 1) {
                this.decodeFrame();
            }
        }
    }

    public static int setCurrentMediaIndex(VideoRecorder videoRecorder, int currentMediaIndex) {
        videoRecorder.currentMediaIndex = currentMediaIndex;
        return currentMediaIndex;
    }

    @Override
    public int getTextureId() {
        // Chooses the texture the renderer samples: the OES texture for video, the bitmap texture
        // for images, -1 otherwise.
        int mediaType = this.getMediaType();
        if (mediaType == 0) {
            return this.oesTexture;
        }
        if (mediaType == 1) {
            return this.imageTexture;
        }
        return -1;
    }

    public static AudioComposer setAudioConverter(VideoRecorder videoRecorder, AudioComposer audioConverter) {
        videoRecorder.audioConverter = audioConverter;
        return audioConverter;
    }

    public static void callReportProgress(VideoRecorder videoRecorder, int progressType, float progressValue) {
        videoRecorder.reportProgress(progressType, progressValue);
    }

    /**
     * Letterboxes the current media inside the surface and returns four corners in clip space;
     * null outside the list or for a zero-sized surface.
     */
    @Override
    public float[] getVertexCoords(int surfaceWidth, int surfaceHeight) {
        if (this.currentMediaIndex >= 0 && this.currentMediaIndex < this.mediaList.size() && surfaceWidth > 0 && surfaceHeight > 0) {
            float mediaAspectRatio = this.mediaList.get(this.currentMediaIndex).getAspectRatio();
            int visibleWidth;
            int visibleHeight;
            // For example a square media on a 1280x720 surface is 720 px wide, so cropX is 0.4375
            // and x runs from -0.5625 to 0.5625.
            if (mediaAspectRatio > (float) surfaceWidth / (float) surfaceHeight) {
                visibleWidth = surfaceWidth;
                visibleHeight = (int) ((float) surfaceWidth / mediaAspectRatio);
            } else {
                visibleWidth = (int) ((float) surfaceHeight * mediaAspectRatio);
                visibleHeight = surfaceHeight;
            }

            float cropX = (float) (surfaceWidth - visibleWidth) / (float) surfaceWidth;
            float cropY = (float) (surfaceHeight - visibleHeight) / (float) surfaceHeight;
            return new float[]{-1.0F + cropX, -1.0F + cropY, 1.0F - cropX, -1.0F + cropY, -1.0F + cropX, 1.0F - cropY, 1.0F - cropX, 1.0F - cropY};
        } else {
            return null;
        }
    }

    /**
     * Moves encoded video to the muxer, starts the muxer on the first format change, and returns
     * false when the encoder is not ready or output has to wait for the muxer.
     */
    public final boolean drainVideoEncoder(boolean endOfStream) {
        if (this.encoderReady) {
            MediaCodec encoder = this.videoEncoder;
            if (encoder != null && this.videoEncoderFormat != null) {
                // At end of stream the encoder is told its surface input is finished before
                // draining.
                if (endOfStream) {
                    try {
                        encoder.signalEndOfInputStream();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ByteBuffer[] outputBuffers = this.videoEncoder.getOutputBuffers();
                int retries = 0;
                boolean encoded = false;

                while (this.running) {
                    int outputIndex;

                    try {
                        // Polls for 2 ms; an IllegalStateException is treated as no output.
                        outputIndex = this.videoEncoder.dequeueOutputBuffer(this.videoBufferInfo, 2000L);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        outputIndex = -1;
                    }

                    // -1 means no output yet; it retries only before the muxer starts or at end of
                    // stream, otherwise it leaves at once.
                    if (outputIndex == -1) {
                        if (endOfStream || !this.muxerStarted) {
                            ++this.emptyOutputCount;
                            if (endOfStream ? this.emptyOutputCount <= 30 : this.emptyOutputCount <= 10) {
                                continue;
                            }
                        }
                    } else if (outputIndex == -3) {
                        outputBuffers = this.videoEncoder.getOutputBuffers();
                        this.emptyOutputCount = 0;
                        if (this.running) {
                            continue;
                        }
                    } else if (outputIndex == -2) {
                        this.emptyOutputCount = 0;
                        if (this.muxerStarted) {
                            return false;
                        }
                        // The audio drain runs in this thread while the lock is held; Java
                        // monitors are reentrant, so its own synchronized block on the same lock
                        // does not block.
                        synchronized (this.muxerLock) {
                            this.videoEncoderFormat = this.videoEncoder.getOutputFormat();
                            this.videoTrackIndex = this.muxer.addTrack(this.videoEncoderFormat);
                            if (this.audioEncoderFormat != null && this.audioEncoder != null) {
                                int attempts = 0;

                                try {
                                    // give the audio track a chance to be added before the muxer starts
                                    while (this.running && this.audioTrackIndex == -1 && attempts < 20) {
                                        try {
                                            this.drainAudioEncoder(false);
                                            ++attempts;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // If the audio track is still missing, the audio encoder is
                                    // dropped so the muxer can start with video only.
                                    if (this.audioTrackIndex == -1) {
                                        this.audioEncoderFormat = null;

                                        try {
                                            this.audioEncoder.stop();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            this.audioEncoder.release();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        this.audioEncoder = null;
                                    }

                                    this.muxer.start();
                                    this.muxerStarted = true;
                                    // 278 is posted only when an audio track joined the muxer.
                                    if (this.audioTrackIndex != -1) {
                                        this.handler.sendEmptyMessage(278);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                this.muxer.start();
                                this.muxerStarted = true;
                            }
                        }

                        if (this.running) {
                            continue;
                        }
                    } else {
                        this.emptyOutputCount = 0;
                        ByteBuffer encodedData = outputBuffers[outputIndex];
                        if (encodedData == null) {
                            return false;
                        }

                        // Codec config data is not a frame, so its size is zeroed and it is
                        // released without writing.
                        if ((this.videoBufferInfo.flags & 2) != 0) {
                            this.videoBufferInfo.size = 0;
                        }

                        if (this.videoBufferInfo.size != 0) {
                            // Data before the muxer starts makes the method return false.
                            if (!this.muxerStarted) {
                                return false;
                            }

                            // While a draw is pending the encoded frame is discarded and the
                            // encoder flushed instead of written.
                            if (!this.pendingDraw) {
                                encodedData.position(this.videoBufferInfo.offset);
                                encodedData.limit(this.videoBufferInfo.offset + this.videoBufferInfo.size);
                                long presentationTimeUs = this.videoBufferInfo.presentationTimeUs;
                                // Only frames later than every frame written so far are muxed, so
                                // repeated timestamps from image warmup draws are dropped.
                                if (presentationTimeUs > this.maxPresentationTimeUs) {
                                    this.maxPresentationTimeUs = presentationTimeUs;
                                    this.muxer.writeSampleData(this.videoTrackIndex, encodedData, this.videoBufferInfo);
                                }

                                // Video progress is elapsed export time over the total, for
                                // example 4500 ms of 9000 ms reports 0.5.
                                this.reportProgress(0, (float) ((this.elapsedBaseUs + this.mediaElapsedUs) / 1000L) / this.totalDurationMs);
                                this.videoEncoder.releaseOutputBuffer(outputIndex, false);
                                encoded = true;
                            } else {
                                this.videoEncoder.releaseOutputBuffer(outputIndex, false);

                                try {
                                    this.videoEncoder.flush();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            this.videoEncoder.releaseOutputBuffer(outputIndex, false);
                        }

                        // Without end of stream, an end-of-stream drain keeps looping, while a
                        // normal drain polls once more after writing a frame.
                        if ((this.videoBufferInfo.flags & 4) == 0) {
                            if (endOfStream) {
                                continue;
                            }

                            if (encoded && retries < 1) {
                                ++retries;
                                continue;
                            }
                        }
                    }
                    break;
                }

                // True means the loop ran, even if nothing was written.
                return true;
            }
        }
        return false;
    }

    /**
     * Posts 273, the message prepareNextMedia also posts to skip a media.
     */
    public static void requestNextMedia(VideoRecorder videoRecorder) {
        videoRecorder.handler.sendEmptyMessage(273);
    }

    /**
     * Scales the output so its longer side fits 1920, 1280, 720 or 640, keeping aspectRatio; for
     * example 1080x1920 becomes 720x1280 and 1920x1080 becomes 1280x720.
     */
    public static void fitOutputSize(VideoRecorder videoRecorder) {
        int maxDim = videoRecorder.outputWidth;
        int otherDim = videoRecorder.outputHeight;
        if (maxDim <= otherDim) {
            maxDim = otherDim;
        }
        // A longer side of 640 or less leaves the target at 0, so both output dimensions become 0.
        int targetSize = 0;
        if (maxDim > 1920) {
            targetSize = 1920;
        } else if (maxDim > 1280) {
            targetSize = 1280;
        } else if (maxDim > 720) {
            targetSize = 720;
        } else if (maxDim > 640) {
            targetSize = 640;
        }

        float targetSizeF = targetSize;
        float scaledSize = 1.0F * targetSizeF;
        float aspectRatio = videoRecorder.aspectRatio;
        int fittedHeight = (int) (scaledSize / aspectRatio);
        int newWidth;
        if (fittedHeight > targetSize) {
            newWidth = (int) (targetSizeF * aspectRatio);
        } else {
            newWidth = targetSize;
            targetSize = fittedHeight;
        }

        // Both results are forced even, for example a width of 721 becomes 720.
        int newHeight = targetSize % 2 == 1 ? targetSize - 1 : targetSize;
        videoRecorder.outputWidth = newWidth % 2 == 1 ? newWidth - 1 : newWidth;
        videoRecorder.outputHeight = newHeight;
    }

    /**
     * Advances to the next media. It releases the previous decoder and extractor and carries the
     * finished media's time into elapsedBaseUs. It then either renders a still image in place or
     * opens a decoder for a video. Past the last media it posts 276; a null media, an empty name
     * or a video that cannot be read is skipped by posting 273.
     */
    public static void prepareNextMedia(VideoRecorder videoRecorder) {
        videoRecorder.outputDone = false;
        videoRecorder.frameRendered = false;
        boolean bSuccess = true;
        // Each call moves to the next media and carries the last media's time into the base, for
        // example 3040000 µs after a 3000 ms image.
        videoRecorder.currentMediaIndex++;
        videoRecorder.elapsedBaseUs += videoRecorder.mediaElapsedUs;
        videoRecorder.mediaElapsedUs = 0L;
        videoRecorder.videoInputFormat = null;
        // The old decoder and extractor are freed before the next media opens new ones.
        MediaCodec previousDecoder = videoRecorder.videoDecoder;
        if (previousDecoder != null) {
            try {
                previousDecoder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                videoRecorder.videoDecoder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoRecorder.videoDecoder = null;
        }

        MediaExtractor previousExtractor = videoRecorder.videoExtractor;
        if (previousExtractor != null) {
            try {
                previousExtractor.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            videoRecorder.videoExtractor = null;
        }

        if (videoRecorder.currentMediaIndex < videoRecorder.mediaList.size()) {
            BaseMedia media = videoRecorder.mediaList.get(videoRecorder.currentMediaIndex);
            if (media != null) {
                GlRenderer glRenderer = videoRecorder.renderer;
                if (glRenderer != null) {
                    // Each media can use its own filter type in the shared renderer.
                    glRenderer.setFilterType(media.getFilterType());
                }

                boolean isVideo = media instanceof VideoMedia;
                float progress = 0.0F;
                if (!isVideo) {
                    // still images are rendered frame by frame at 25 fps
                    videoRecorder.frameCounter = -1;
                    // Overlays are set up for the media's start time before its first frame.
                    videoRecorder.updateImageOverlays((int) ((videoRecorder.elapsedBaseUs + videoRecorder.mediaElapsedUs) / 1000L));
                    videoRecorder.prepareGlContext();
                    videoRecorder.emptyOutputCount = 0;
                    // The first media starts the clock at zero when it is an image.
                    if (videoRecorder.currentMediaIndex == 0) {
                        videoRecorder.firstFrameTimeUs = 0L;
                    }

                    videoRecorder.frameCounter = -1;
                    videoRecorder.frameRendered = true;
                    // Marks the image as past warmup, so frame callbacks would draw it.
                    videoRecorder.frameCounter = videoRecorder.warmupFrames + 1;
                    videoRecorder.mediaState = 1;
                    videoRecorder.mediaElapsedUs = 0L;
                    // The image becomes the texture getTextureId returns for non-video media.
                    videoRecorder.imageTexture = AppUtils.createTexture(AppUtils.decodeImage(VideoApplication.appContext, media.getName()), -1, true);
                    int retries = 0;

                    // Draws up to 10 frames at the image's start time until the encoder's format
                    // change starts the muxer; the muxer drops the repeated timestamps.
                    while (!videoRecorder.muxerStarted && retries < 10) {
                        ++retries;
                        videoRecorder.prepareGlContext();
                        videoRecorder.renderer.onDrawFrame(null);
                        videoRecorder.renderer.onDrawFrame(null);
                        videoRecorder.drawFrame();
                    }

                    long mediaDurationMs = media.getDuration();

                    // Draws one frame per 40 ms step, for example a 3000 ms image draws 76 frames
                    // from 0 to 3000 ms and leaves mediaElapsedUs at 3040000.
                    while (videoRecorder.running && progress <= 1.0F) {
                        progress = (int) (videoRecorder.mediaElapsedUs / 1000L) * 1.0F / mediaDurationMs;
                        videoRecorder.emptyOutputCount = 0;
                        videoRecorder.renderer.onDrawFrame(null);
                        videoRecorder.renderer.onDrawFrame(null);
                        videoRecorder.drawFrame();
                        videoRecorder.mediaElapsedUs += (long) 40000;
                        if (videoRecorder.mediaElapsedUs / 1000L > mediaDurationMs) {
                            break;
                        }
                    }

                    // After the last frame it posts 274 while recording, otherwise 277.
                    if (videoRecorder.running) {
                        videoRecorder.handler.sendEmptyMessage(274);
                        return;
                    }
                    videoRecorder.handler.sendEmptyMessage(277);
                    return;
                }

                if (!TextUtils.isEmpty(media.getName())) {
                    videoRecorder.videoInputFormat = null;
                    if (videoRecorder.videoDecoder != null) {
                        try {
                            videoRecorder.videoDecoder.stop();
                            videoRecorder.videoDecoder.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            videoRecorder.videoDecoder = null;
                        }
                    }

                    boolean testDecoder = false;
                    String baseData = media.getName();
                    // A file that does not exist or cannot be read leaves testDecoder false and
                    // the media is skipped with 273.
                    if (new File(baseData).exists()) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        boolean metadataValid = false;

                        try {
                            retriever.setDataSource(baseData);
                            // Metadata keys 17, 9, 19, 18 and 24 are has-video, duration, height,
                            // width and rotation.
                            String isHasVideo = retriever.extractMetadata(17);
                            if (isHasVideo != null && !"no".equalsIgnoreCase(isHasVideo)) {
                                String videoDuration = retriever.extractMetadata(9);
                                if (videoDuration != null && !TextUtils.isEmpty(videoDuration)) {
                                    videoRecorder.videoDurationMs = Integer.parseInt(videoDuration);
                                } else {
                                    videoRecorder.videoDurationMs = 0L;
                                }

                                String videoHeight = retriever.extractMetadata(19);
                                if (videoHeight != null && !TextUtils.isEmpty(videoHeight)) {
                                    videoRecorder.videoHeight = Integer.parseInt(videoHeight);
                                } else {
                                    videoRecorder.videoHeight = 0;
                                }

                                String videoWidth = retriever.extractMetadata(18);
                                if (videoWidth != null && !TextUtils.isEmpty(videoWidth)) {
                                    videoRecorder.videoWidth = Integer.parseInt(videoWidth);
                                } else {
                                    videoRecorder.videoWidth = 0;
                                }

                                String videoRotation = retriever.extractMetadata(24);
                                if (videoRotation != null && !TextUtils.isEmpty(videoRotation)) {
                                    videoRecorder.rotation = Integer.parseInt(videoRotation);
                                } else {
                                    videoRecorder.rotation = 0;
                                }

                                // A clip needs a non-zero duration, width and height; a negative
                                // rotation is read as 0.
                                if (videoRecorder.videoDurationMs != 0L && videoRecorder.videoWidth != 0 && videoRecorder.videoHeight != 0) {
                                    if (videoRecorder.rotation < 0) {
                                        videoRecorder.rotation = 0;
                                    }
                                    metadataValid = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                retriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (metadataValid) {
                            VideoMedia videoMedia = (VideoMedia) media;
                            // The trim range in ms comes from the clip, and an open end is
                            // replaced by the media length.
                            videoRecorder.trimStartMs = (int) videoMedia.getTrimStart();
                            videoRecorder.trimEndMs = (int) videoMedia.getTrimEnd();
                            if (videoRecorder.trimEndMs == -1L) {
                                videoRecorder.trimEndMs = media.getLength();
                            }

                            // Clips with less than 1 ms of trimmed length are skipped.
                            videoRecorder.trimDurationMs = videoRecorder.trimEndMs - videoRecorder.trimStartMs;
                            if (videoRecorder.trimDurationMs >= 1L) {
                                if (videoRecorder.videoExtractor != null) {
                                    try {
                                        videoRecorder.videoExtractor.release();
                                    } catch (Exception e) {
                                    } finally {
                                        videoRecorder.videoExtractor = null;
                                    }
                                }

                                videoRecorder.videoExtractor = new MediaExtractor();

                                try {
                                    videoRecorder.videoExtractor.setDataSource(baseData);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    try {
                                        videoRecorder.videoExtractor.release();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    } finally {
                                        videoRecorder.videoExtractor = null;
                                    }
                                }

                                if (videoRecorder.videoExtractor != null) {
                                    videoRecorder.videoInputFormat = null;

                                    // Every video track is selected as it is met, so
                                    // videoInputFormat ends up as the last video track's format.
                                    for (int track = 0; track < videoRecorder.videoExtractor.getTrackCount(); ++track) {
                                        MediaFormat format = videoRecorder.videoExtractor.getTrackFormat(track);
                                        if (format.getString("mime").startsWith("video/")) {
                                            videoRecorder.videoExtractor.selectTrack(track);
                                            videoRecorder.videoInputFormat = format;
                                        }
                                    }

                                    if (videoRecorder.videoInputFormat != null) {
                                        // The crop rectangle is recomputed only for scale modes 3
                                        // to 7; otherwise it keeps its earlier value.
                                        if (videoRecorder.scaleMode == 3 || videoRecorder.scaleMode == 4 || videoRecorder.scaleMode == 5 || videoRecorder.scaleMode == 6 || videoRecorder.scaleMode == 7) {
                                            int videoWidth = videoRecorder.videoWidth;
                                            int videoHeight = videoRecorder.videoHeight;
                                            int rotation = videoRecorder.rotation;
                                            // A 90 or 270 degree rotation swaps width and height
                                            // so the crop follows the displayed shape.
                                            if (rotation == 90 || rotation == 270) {
                                                videoHeight = videoRecorder.videoWidth;
                                                videoWidth = videoRecorder.videoHeight;
                                            }

                                            int exportWidth = videoRecorder.outputWidth;
                                            int exportHeight = videoRecorder.outputHeight;
                                            // Fits the video to the output width or height, for
                                            // example 1920x1080 into 720x1280 gives an export
                                            // height of 405.
                                            if (videoWidth > videoHeight) {
                                                exportHeight = (int) (videoHeight * exportWidth * 1.0F / videoWidth);
                                            } else if (videoHeight != videoWidth) {
                                                exportWidth = (int) (videoWidth * exportHeight * 1.0F / videoHeight);
                                            }

                                            if (videoRecorder.outputHeight != exportHeight) {
                                                // Vertical inset as a fraction of output height, for
                                                // example (1280 - 405 + 2) / 2 / 1280 is about
                                                // 0.343, so the rectangle spans 0.343 to 0.657.
                                                videoRecorder.cropRect[1] = (float) (videoRecorder.outputHeight - exportHeight + 2) / 2.0F / (float) videoRecorder.outputHeight;
                                            } else {
                                                videoRecorder.cropRect[1] = 0.0F;
                                            }

                                            videoRecorder.cropRect[3] = 1.0F - videoRecorder.cropRect[1];
                                            if (videoRecorder.scaleMode != 4 && videoRecorder.scaleMode != 5) {
                                                if (videoRecorder.outputWidth != exportWidth) {
                                                    videoRecorder.cropRect[0] = (float) (videoRecorder.outputWidth - exportWidth + 2) / 2.0F / (float) videoRecorder.outputWidth;
                                                } else {
                                                    videoRecorder.cropRect[0] = 0.0F;
                                                }

                                                videoRecorder.cropRect[2] = 1.0F - videoRecorder.cropRect[0];
                                            } else {
                                                // Modes 4 and 5 measure the horizontal inset against
                                                // output height, so the right edge is the
                                                // width-to-height ratio minus the inset.
                                                if (videoRecorder.outputWidth != exportWidth) {
                                                    videoRecorder.cropRect[0] = (float) (videoRecorder.outputWidth - exportWidth + 2) / 2.0F / (float) videoRecorder.outputHeight;
                                                } else {
                                                    videoRecorder.cropRect[0] = 0.0F;
                                                }

                                                videoRecorder.cropRect[2] = (float) videoRecorder.outputWidth / (float) videoRecorder.outputHeight - videoRecorder.cropRect[0];
                                            }
                                        }
                                        int rotation = videoRecorder.rotation;
                                        testDecoder = true;
                                    } else {
                                        try {
                                            videoRecorder.videoExtractor.release();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            videoRecorder.videoExtractor = null;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (testDecoder) {
                        boolean createDecoder;
                        // A decoder is created only when the OES surface exists and no decoder is
                        // left over.
                        if (videoRecorder.surfaceTexture != null && videoRecorder.videoDecoder == null) {
                            try {
                                videoRecorder.videoDecoder = MediaCodec.createDecoderByType(videoRecorder.videoInputFormat.getString("mime"));
                                // The decoder outputs to surfaceTexture, which is how frames reach
                                // the OES texture and onFrameAvailable.
                                videoRecorder.videoDecoder.configure(videoRecorder.videoInputFormat, new Surface(videoRecorder.surfaceTexture), null, 0);
                                videoRecorder.videoDecoder.start();
                                createDecoder = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                videoRecorder.videoDecoder = null;
                                // A failed decoder also clears encoderReady, which stops
                                // drainVideoEncoder from writing.
                                videoRecorder.encoderReady = false;
                                createDecoder = false;
                            }
                        } else {
                            createDecoder = false;
                        }

                        if (createDecoder) {
                            MediaExtractor extractor = videoRecorder.videoExtractor;
                            if (extractor != null && videoRecorder.videoEncoder != null && videoRecorder.videoDecoder != null) {
                                videoRecorder.frameCounter = -1;
                                videoRecorder.mediaState = 1;
                                videoRecorder.outputDone = false;
                                videoRecorder.extractorDone = false;

                                try {
                                    // Seeks to trim start; mode 0 lands on the previous sync
                                    // sample, and decodeFrame skips frames before the trim start.
                                    extractor.seekTo(videoRecorder.trimStartMs * 1000L, 0);
                                } catch (Exception e) {
                                    bSuccess = false;
                                }

                                if (bSuccess) {
                                    // Resets the clock and warmup count, and mediaState 0 lets
                                    // drawFrame drive decoding.
                                    videoRecorder.firstFrameTimeUs = -1L;
                                    videoRecorder.frameCounter = 0;
                                    videoRecorder.mediaState = 0;
                                    if (videoRecorder.running) {
                                        videoRecorder.handler.sendEmptyMessage(275);
                                    } else {
                                        videoRecorder.handler.sendEmptyMessage(277);
                                    }
                                } else {
                                    videoRecorder.handler.sendEmptyMessage(273);
                                }
                            }
                        } else {
                            // When no decoder could be made, the listener is told and no message
                            // is posted.
                            RecorderListener recorderListener = videoRecorder.listener;
                            if (recorderListener != null) {
                                recorderListener.onMyRecorderCreateDecoderFailure();
                            }
                        }
                    } else {
                        videoRecorder.handler.sendEmptyMessage(273);
                    }
                } else {
                    videoRecorder.handler.sendEmptyMessage(273);
                }
            } else {
                videoRecorder.handler.sendEmptyMessage(273);
            }
        } else {
            // Past the last media it posts 276.
            videoRecorder.handler.sendEmptyMessage(276);
        }
    }

    /**
     * Queues at most one extractor sample per call and returns true once the decoder's input is
     * finished.
     */
    public final boolean feedExtractorToCodec(MediaExtractor extractor, MediaCodec codec) {
        ByteBuffer[] inputBuffers = codec.getInputBuffers();

        while (this.running) {
            int inputIndex = codec.dequeueInputBuffer(10000L);
            if (inputIndex == -1) {
                // More than 50 consecutive 10 ms timeouts across calls count as finished input;
                // any successful dequeue resets the count.
                ++this.idleInputCount;
                if (this.idleInputCount > 50) {
                    return true;
                }

                return false;
            }

            this.idleInputCount = 0;
            int sampleSize = extractor.readSampleData(inputBuffers[inputIndex], 0);
            long presentationTimeUs = extractor.getSampleTime();
            if (codec != this.videoDecoder) {
                continue;
            }

            // trimEndMs -1 sets no end; the extractor's end or a sample at or past the end queues
            // end of stream instead of data.
            long endTimeMs = this.trimEndMs;
            if (sampleSize >= 0 && (endTimeMs == -1L || presentationTimeUs < endTimeMs * 1000L)) {
                codec.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, extractor.getSampleFlags());
                // Returns after one sample so decodeFrame can check output between inputs.
                extractor.advance();
                return false;
            }

            codec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
            return true;
        }

        return false;
    }

    /**
     * Moves encoded audio to the muxer; the isFinished argument decides whether it keeps polling
     * to the end or returns as soon as output runs dry.
     */
    public final void drainAudioEncoder(boolean isFinished) {
        if (this.audioEos) {
            return;
        }
        if (this.audioEncoderFormat != null) {
            MediaCodec encoder = this.audioEncoder;
            if (encoder != null) {
                try {
                    ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
                    boolean encoded = false;
                    int retries = 0;

                    while (this.running && !this.audioEos) {
                        // Polls for 2 ms per try.
                        int outputIndex = this.audioEncoder.dequeueOutputBuffer(this.audioBufferInfo, 2000L);
                        if (outputIndex == -1) {
                            ++this.silentPacketCount;
                            // Without isFinished, an empty poll returns at once; at the end, more
                            // than 50 empty polls in a row mark the audio finished.
                            if (!isFinished) {
                                return;
                            }

                            if (this.silentPacketCount > 50) {
                                this.audioEos = true;
                                return;
                            }
                        } else {
                            // -3 means the output buffer array changed; the method refreshes it
                            // and returns.
                            if (outputIndex == -3) {
                                this.silentPacketCount = 0;
                                this.audioEncoder.getOutputBuffers();
                                return;
                            }

                            // -2 means the audio format is known; the track is added only before
                            // the muxer starts, and a later format change is ignored.
                            if (outputIndex == -2) {
                                this.silentPacketCount = 0;
                                if (this.muxerStarted) {
                                    return;
                                }
                                synchronized (this.muxerLock) {
                                    this.audioEncoderFormat = this.audioEncoder.getOutputFormat();
                                    this.audioTrackIndex = this.muxer.addTrack(this.audioEncoderFormat);

                                    try {
                                        if (this.audioEncoderFormat != null) {
                                            synchronized (this.muxerLock) {
                                                // Wakes any thread waiting on muxerLock once the
                                                // audio track exists.
                                                this.muxerLock.notifyAll();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return;
                                }
                            }

                            this.silentPacketCount = 0;
                            ByteBuffer encodedData = outputBuffers[outputIndex];
                            if (encodedData == null) {
                                return;
                            }

                            // Codec config output is not audio and is released without writing.
                            if ((this.audioBufferInfo.flags & 2) != 0) {
                                this.audioBufferInfo.size = 0;
                            }

                            long pts = this.audioBufferInfo.presentationTimeUs;
                            // Only audio within the video's length and later than the last written
                            // sample is muxed, which keeps the track ordered and no longer than
                            // the video.
                            if (this.audioBufferInfo.size != 0 && pts <= this.maxPresentationTimeUs && pts > this.lastAudioPresentationUs) {
                                // Audio before the muxer starts makes the method return.
                                if (!this.muxerStarted) {
                                    return;
                                }

                                encodedData.position(this.audioBufferInfo.offset);
                                encodedData.limit(this.audioBufferInfo.offset + this.audioBufferInfo.size);
                                this.lastAudioPresentationUs = pts;
                                this.muxer.writeSampleData(this.audioTrackIndex, encodedData, this.audioBufferInfo);
                                // Audio progress is written time over video length, for example
                                // 4500 ms of 9000 ms reports 0.5.
                                this.reportProgress(2, (float) this.lastAudioPresentationUs / 1000.0F / ((float) this.maxPresentationTimeUs / 1000.0F));
                                encoded = true;
                            } else if (this.audioBufferInfo.size != 0 && pts > this.maxPresentationTimeUs) {
                                this.audioEos = true;
                            }

                            this.audioEncoder.releaseOutputBuffer(outputIndex, false);
                            if ((this.audioBufferInfo.flags & 4) != 0 || this.audioEos) {
                                return;
                            }

                            // A normal drain keeps going for up to 10 more buffers after writing,
                            // then returns.
                            if (!isFinished) {
                                if (encoded && retries < 10) {
                                    ++retries;
                                    continue;
                                }
                                return;
                            }
                        }
                    }

                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the overlay images visible at the given time, feeds the time to the gif filter, and
     * updates the special effects over the export length.
     */
    public final void updateImageOverlays(int currentTimeMs) {
        SaverParam saverParam = this.param;
        if (saverParam != null) {
            ArrayList<MvVideoImage> images = saverParam.imageList;
            if (images != null && images.size() > 0) {
                List<MvVideoImage> visibleImages = new ArrayList<>();
                ArrayList<MvVideoImage> allImages = this.param.imageList;
                if (allImages != null && allImages.size() > 0) {
                    for (MvVideoImage image : allImages) {
                        if (image != null) {
                            String path = image.path;
                            if (path != null && !path.isEmpty()) {
                                float startTime = image.startTime;
                                float time = currentTimeMs;
                                // An image is visible when the time is inside its start and end
                                // times; the start and end are included.
                                if (startTime <= time) {
                                    float endTime = image.endTime;
                                    if (time <= endTime) {
                                        float timeUntilFade = endTime - 200;
                                        if (timeUntilFade > startTime) {
                                            float remaining = timeUntilFade - time;
                                        }
                                        visibleImages.add(image);
                                        boolean decoded = false;
                                        // Bitmaps are cached by width, height and path, and one
                                        // missing or recycled is decoded from its file and cached.
                                        Bitmap cached = (Bitmap) BitmapCache.getInstance()
                                                .get(new BitmapCache.CacheKey(image.width, image.height, image.path));
                                        if (cached == null || cached.isRecycled()) {
                                            try {
                                                cached = BitmapFactory.decodeStream(new FileInputStream(image.path));
                                                decoded = true;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (cached != null && !cached.isRecycled()) {
                                            image.bitmap = cached;
                                            if (decoded) {
                                                BitmapCache.getInstance()
                                                        .put(new BitmapCache.CacheKey(image.width, image.height, image.path), cached);
                                            }
                                        }
                                        continue;
                                    }
                                }
                                // Images outside their time window lose their bitmap, so the
                                // overlay draws only visible ones.
                                image.bitmap = null;
                            }
                        }
                    }

                    ImageOverlayFilter overlayFilter = this.imageOverlayFilter;
                    if (overlayFilter != null) {
                        // The overlay filter gets only the visible list, built new on each call.
                        overlayFilter.images = visibleImages;
                    }
                }
            }
        }

        GifFilter gifFilter = this.gifFilter;
        if (gifFilter != null) {
            gifFilter.currentTimeMs = currentTimeMs;
        }

        SpecialEffectFilter effectFilter = this.specialEffectFilter;
        if (effectFilter != null) {
            long totalDurationMs = this.totalDurationMs;
            // Effects are placed by export length and current time, both in ms.
            effectFilter.updateRange((int) totalDurationMs, currentTimeMs);
        }
    }

    /**
     * Sums the durations of media before the first entry equal to the given one, for example
     * durations 3000, 5000 and 2000 give 8000 for the third; a media not in the list gets the sum
     * of all.
     */
    public long getMediaStartOffsetUs(BaseMedia media) {
        List<BaseMedia> list = this.mediaList;
        long startOffsetUs = 0L;
        if (list != null) {
            for (int i = 0; i < this.mediaList.size() && !media.equals(this.mediaList.get(i)); ++i) {
                startOffsetUs += this.mediaList.get(i).getDuration();
            }
        }

        return startOffsetUs;
    }

    /**
     * Maps a pass's 0 to 1 value into overall progress: video fills 0 to videoProgressBase, audio
     * the part above it.
     */
    public final void reportProgress(int progressType, float progressValue) {
        if (this.listener != null) {
            long currentTime = System.currentTimeMillis();
            // Throttled before clamping, so any report within 300 ms of the previous one is
            // dropped.
            if (currentTime - this.lastProgressTimeMs > PROGRESS_THROTTLE_MS) {
                this.lastProgressTimeMs = currentTime;
                float audioOffset = 0.0F;
                if (progressValue < 0.0F) {
                    progressValue = 0.0F;
                } else if (progressValue > 1.0F) {
                    progressValue = 1.0F;
                }

                float result;
                if (progressType > 0) {
                    if (progressType == PROGRESS_TYPE_AUDIO) {
                        // Before encodeFinishing is set, type 1 reports only reset the window
                        // start to 0.
                        if (!this.encodeFinishing) {
                            this.fadeStartProgress = 0.0F;
                            return;
                        }

                        // The first type 1 value after encodeFinishing is set becomes the window's
                        // start.
                        if (this.fadeStartProgress == 0.0F) {
                            this.fadeStartProgress = progressValue;
                        }

                        float startProgress = this.fadeStartProgress;
                        // For example a start of 0.2 and value 0.6 give 0.5 × 0.4 × 0.3 + 0.7 =
                        // 0.76.
                        result = (progressValue - startProgress) / (1.0F - startProgress) * this.fadeRatio * this.videoProgressRange + this.videoProgressBase;
                    } else {
                        float startProgress = this.fadeStartProgress;
                        if (startProgress > 0.0F) {
                            // After a type 1 window has opened, other audio types skip its share,
                            // for example a start of 0.2 gives an offset of 0.32, so 0.5 maps to
                            // 0.898.
                            audioOffset = this.fadeRatio * (1.0F - startProgress);
                        }

                        result = ((1.0F - audioOffset) * progressValue + audioOffset) * this.videoProgressRange + this.videoProgressBase;
                    }
                } else {
                    // Video progress is scaled into the base, for example 0.5 gives 0.35 with
                    // audio or 0.5 without.
                    result = progressValue * this.videoProgressBase;
                }

                this.listener.onMyRecorderProcessing(result);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Always ready, so the renderer never waits on this host.
        return true;
    }

    /**
     * Callbacks to the caller; the methods shown here call only onMyRecorderProcessing and
     * onMyRecorderCreateDecoderFailure.
     */
    public interface RecorderListener {
        void onMyRecorderProcessing(float progress);

        void onMyRecorderProcessStoped();

        void onMyRecorderProcessFinish();

        void onMyRecorderCreateDecoderFailure();
    }
}
