package com.bradalio.newvideo.creator.save.audio.guard;

import java.util.ArrayList;

/**
 * What AudioNativeUtils.composeAudio mixes (audioList) and the WAV it writes (outputFileName,
 * outputSampleRate, outputChannels, 16-bit samples for outputSampleFmt 2, durationMs long).
 */
public class AudioConvertParam {
    public String outputFileName;
    public int outputSampleRate;
    public int outputChannels;
    public int outputSampleFmt;
    public ArrayList<AudioComposeItem> audioList;
    public int durationMs;
}
