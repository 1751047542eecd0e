package app.video.saver;

import android.os.Handler;
import android.os.Message;

public class RecorderHandler extends Handler {

    public RecorderHandler(VideoSaver recorder) {
        this.recorder = recorder;
    }

    public final VideoSaver recorder;

    @Override
    public void handleMessage(Message msg) {
        int msgWhat = msg.what;
        // once the saver is no longer running every message is handled as a stop
        if (!VideoSaver.isRunning(recorder))
            msgWhat = 277;
        // 272 reconfigures, 277 stops, 289 finishes; 273, 274, 275 and 276 do nothing once
        // encoding is finishing.
        switch (msgWhat) {
            case 272:
                VideoSaver.reconfigureEncoder(recorder);
                break;
            case 273:
                if (VideoSaver.isEncodeFinishing(recorder))
                    break;
                VideoSaver.pumpVideoDecoder(recorder);
                break;
            case 274: {
                if (VideoSaver.isEncodeFinishing(recorder))
                    break;
                VideoSaver.processEncodeStep(recorder);
                break;
            }
            case 275:
                if (VideoSaver.isEncodeFinishing(recorder))
                    break;
                VideoSaver.processInputStep(recorder);
                break;
            case 276: {
                if (VideoSaver.isEncodeFinishing(recorder))
                    break;
                // Without an audio format or encoder, the audio stage is skipped and the save
                // finishes directly.
                if (VideoSaver.getAudioOutputFormat(recorder) == null
                        || VideoSaver.getAudioEncoder(recorder) == null) {
                    recorder.handler.sendEmptyMessage(289);
                    break;
                }
                recorder.retryCount = 0;
                VideoSaver
                        .drainEncoder(recorder, true);

                int state;
                // The mix state is read and finishing is set under one lock. So 281 is posted by
                // whichever of this step and 279/280 runs second.
                synchronized (recorder.unusedLock) {
                    state = recorder.audioMixState;
                    VideoSaver.setEncodeFinishing(recorder, true);
                }

                if (state > 0) {
                    VideoSaver.setEncodeFinishing(recorder, true);
                    recorder.handler.sendEmptyMessage(281);
                }
                break;
            }
            // Releases first, then tells the listener, if one is set, that processing stopped.
            case 277:
                recorder.release();
                if (VideoSaver.getListener(recorder) != null)
                    VideoSaver.getListener(recorder).onMyRecorderProcessStoped();
                break;
            case 278: {
                VideoSaver.startAudioProcessing(recorder);
                break;
            }
            case 279:
                // 2 is set after onRecordingStarted, 1 after onComposeFinished; 0 means mixing is
                // still pending.
                synchronized (recorder.unusedLock) {
                    recorder.audioMixState = 2;
                    if (VideoSaver.isEncodeFinishing(recorder))
                        recorder.handler.sendEmptyMessage(281);
                }
                break;
            case 280:
                synchronized (recorder.unusedLock) {
                    recorder.audioMixState = 1;
                    if (VideoSaver.isEncodeFinishing(recorder))
                        recorder.handler.sendEmptyMessage(281);
                }
                break;
            case 281:
                VideoSaver.processAudioEncoding(recorder);
                break;
            case 288:
                // Forwards to the finish step.
                recorder.handler.sendEmptyMessage(289);
                break;
            case 289:
                // Releases first, then tells the listener, if one is set, that processing
                // finished.
                recorder.release();
                if (VideoSaver.getListener(recorder) != null)
                    VideoSaver.getListener(recorder).onMyRecorderProcessFinish();
                break;
            case 291: {
                // Retried only while the media index is below 1. Both sides must exceed 10 px; an
                // 8x720 size stops instead.
                if (VideoSaver.getCurrentMediaIndex(recorder) < 1) {
                    VideoSaver.computeOutputSize(recorder);
                    if (recorder.outputWidth > 10 && recorder.outputHeight > 10) {
                        // Index 0 becomes -1, so a later 291 still passes the check above.
                        if (VideoSaver.getCurrentMediaIndex(recorder) == 0)
                            VideoSaver.setCurrentMediaIndex(recorder, -1);
                        VideoSaver.releaseEncoderResources(recorder);
                        recorder.handler.sendEmptyMessage(272);
                        return;
                    }
                }
                // Any other case stops the saver.
                recorder.handler.sendEmptyMessage(277);
                break;
            }
            default:
                break;
        }
    }
}
