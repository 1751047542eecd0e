/*
 * Audio track entry holding a source path, a read window in the source, a timeline position,
 * volume, mute and speed. startTime and trimEnd bound the part read from the source, and trimStart
 * places the track on the timeline. getTrimmedLength and the Ms getters are derived from these
 * three. writeToParcel and the Parcel constructor handle the same eleven fields in the same order,
 * and copy duplicates them.
 */
package com.bradalio.newvideo.creator.play;

import android.os.Parcel;
import android.os.Parcelable;

import app.media.player.MusicMediaCreator;

/**
 * 音频素材
 */

public class MusicMedia implements Parcelable {
    public static final Creator<MusicMedia> CREATOR = new MusicMediaCreator();

    public String title;
    public long duration;

    public long startTime = 0; //从源的哪个位置开始读取
    public long trimStart = 0; // where the track starts on the timeline
    /**
     * -1 means no end trim; getEffectiveEnd then uses duration.
     */
    public long trimEnd = -1;//在源的哪个位置结束读取
    public String path;
    public int type;
    public String tag;
    public float volume = 1.0f;
    public boolean muted;
    public float speed;

    public MusicMedia() {
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Example: duration 10000, startTime 2000 and trimEnd -1 give 10000 - 2000 = 8000; with
     * trimEnd 6000 the result is 4000.
     */
    public long getTrimmedLength() {
        return getEffectiveEnd() - startTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getEffectiveEnd() {
        if(trimEnd == -1){
            return duration;
        }
        return trimEnd;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTrimStart() {
        return trimStart;
    }

    public int getType() {
        return type;
    }

    public float getVolume(){
        return volume;
    }

    // Timeline start of the track
    public long getStartMs() {
        return trimStart;
    }

    // Where reading starts in the source
    public long getSourceStartMs() {
        return startTime;
    }

    /**
     * Returns the same value as getTrimmedLength: the span read from the source.
     */
    public long getDurationMs() {
        return getTrimmedLength();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The constructor reads these back in this exact order; muted travels as an int, 1 or 0.
        out.writeString(this.title);
        out.writeLong(this.duration);
        out.writeLong(this.startTime);
        out.writeLong(this.trimStart);
        out.writeLong(this.trimEnd);
        out.writeString(this.path);
        out.writeInt(this.type);
        out.writeString(this.tag);
        out.writeFloat(this.volume);
        out.writeInt(this.muted ? 1 : 0);
        out.writeFloat(this.speed);
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTrimStart(long trimStart) {
        this.trimStart = trimStart;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTrimEnd(long trimEnd) {
        this.trimEnd = trimEnd;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public MusicMedia(Parcel in, MusicMediaCreator creator) {
        // Reads back in writeToParcel's order.
        this.title = in.readString();
        this.duration = in.readLong();
        this.startTime = in.readLong();
        this.trimStart = in.readLong();
        this.trimEnd = in.readLong();
        this.path = in.readString();
        this.type = in.readInt();
        this.tag = in.readString();
        this.volume = in.readFloat();
        this.muted = in.readInt() == 1;
        this.speed = in.readFloat();
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public MusicMedia copy(){
        // Copies all eleven fields; strings are shared references.
        MusicMedia clip = new MusicMedia();
        clip.title = this.title;
        clip.duration = this.duration;
        clip.startTime = this.startTime;
        clip.trimStart = this.trimStart;
        clip.trimEnd = this.trimEnd;
        clip.path = this.path;
        clip.type = this.type;
        clip.tag = this.tag;
        clip.volume = this.volume;
        clip.muted = this.muted;
        clip.speed = this.speed;

        return clip;
    }
}
