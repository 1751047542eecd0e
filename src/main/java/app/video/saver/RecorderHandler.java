/*
 * Drives the VideoRecorder save pipeline by dispatching on message codes. Media stepping (273,
 * 274) and frame decoding (275) are skipped once encoding is finishing. 276 ends the video stream,
 * 279 and 280 record the audio-mix result, and 281 starts audio encoding after both of these have
 * happened. 288 and 289 end in a finished callback and 277 in a stopped one, while 291 either
 * restarts setup or stops. audioMixState and the finishing flag are read and written here under
 * audioMixLock.
 */
package app.video.saver;

import app.video.editor.core.saver.VideoRecorder;

import android.os.Handler;
import android.os.Message;

public class RecorderHandler extends Handler {

    public RecorderHandler(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    public final VideoRecorder recorder;

    @Override
    public void handleMessage(Message msg) {
        int msgWhat = msg.what;
        // once the saver is no longer running every message is handled as a stop
        if (!VideoRecorder.isRunning(recorder))
            msgWhat = 277;
        switch (msgWhat) {
            case 272:
                VideoRecorder.callSetupEncoders(recorder);
                break;
            case 273:
                if (VideoRecorder.isEncodeFinishing(recorder))
                    break;
                VideoRecorder.prepareNextMedia(recorder);
                break;
            case 274: {
                if (VideoRecorder.isEncodeFinishing(recorder))
                    break;
                VideoRecorder.requestNextMedia(recorder);
                break;
            }
            case 275:
                if (VideoRecorder.isEncodeFinishing(recorder))
                    break;
                VideoRecorder.callDecodeFrame(recorder);
                break;
            case 276: {
                if (VideoRecorder.isEncodeFinishing(recorder))
                    break;
                // Without an audio encoder format or encoder there is no audio to wait for, so the
                // save finishes straight away through 289.
                if (VideoRecorder.getAudioEncoderFormat(recorder) == null
                        || VideoRecorder.getAudioEncoder(recorder) == null) {
                    recorder.handler.sendEmptyMessage(289);
                    break;
                }
                recorder.emptyOutputCount = 0;
                VideoRecorder
                        .callDrainVideoEncoder(recorder, true);

                int state;
                // Reading the mix state and setting finishing under the same lock that 279 and 280
                // use means 281 is sent whether mixing ends before or after this point.
                synchronized (recorder.audioMixLock) {
                    state = recorder.audioMixState;
                    VideoRecorder.setEncodeFinishing(recorder, true);
                }

                // Example: if mixing already succeeded, state is 2 and 281 is sent now; with state
                // 0 the later 279 or 280 sends it instead.
                if (state > 0) {
                    VideoRecorder.setEncodeFinishing(recorder, true);
                    recorder.handler.sendEmptyMessage(281);
                }
                break;
            }
            // Stop path, also taken for every code once the recorder is not running: the recorder
            // is released first, then the stop is reported.
            case 277:
                recorder.release();
                if (VideoRecorder.getListener(recorder) != null)
                    VideoRecorder.getListener(recorder).onMyRecorderProcessStoped();
                break;
            case 278: {
                VideoRecorder.startAudioProcessing(recorder);
                break;
            }
            case 279:
                // 2 is set after onComposeSucceeded, 1 after onComposeFinished; 0 means mixing is
                // still pending.
                synchronized (recorder.audioMixLock) {
                    recorder.audioMixState = 2;
                    if (VideoRecorder.isEncodeFinishing(recorder))
                        recorder.handler.sendEmptyMessage(281);
                }
                break;
            case 280:
                synchronized (recorder.audioMixLock) {
                    recorder.audioMixState = 1;
                    if (VideoRecorder.isEncodeFinishing(recorder))
                        recorder.handler.sendEmptyMessage(281);
                }
                break;
            case 281:
                VideoRecorder.startAudioEncoding(recorder);
                break;
            case 288:
                recorder.handler.sendEmptyMessage(289);
                break;
            case 289:
                recorder.release();
                if (VideoRecorder.getListener(recorder) != null)
                    VideoRecorder.getListener(recorder).onMyRecorderProcessFinish();
                break;
            case 291: {
                // Runs only when the current media index is 0 or below. For example, a fitted size
                // of 720x1280 resets index 0 to -1, frees resources and re-runs setup through 272.
                // A size of 8x1280, or any index from 1 up, falls through to the stop message.
                if (VideoRecorder.getCurrentMediaIndex(recorder) < 1) {
                    VideoRecorder.fitOutputSize(recorder);
                    if (recorder.outputWidth > 10 && recorder.outputHeight > 10) {
                        if (VideoRecorder.getCurrentMediaIndex(recorder) == 0)
                            VideoRecorder.setCurrentMediaIndex(recorder, -1);
                        VideoRecorder.callReleaseResources(recorder);
                        recorder.handler.sendEmptyMessage(272);
                        return;
                    }
                }
                recorder.handler.sendEmptyMessage(277);
                break;
            }
            default:
                break;
        }
    }
}
