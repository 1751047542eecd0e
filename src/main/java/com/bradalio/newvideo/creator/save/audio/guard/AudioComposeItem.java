package com.bradalio.newvideo.creator.save.audio.guard;

/**
 * One source of the audio mix: the decoded WAV of a clip or music cut, placed at composeStartMs
 * on the output timeline and scaled by audioVolume.
 */
public class AudioComposeItem {
    public String fileName;
    public int composeStartMs;
    public float audioVolume;
    public int mCutStartMs;
    public int mCutEndMs;
    public boolean isRepeat;
    public int mAudioDurationMs;
    public String wavFileName;
}
