/*
 * Video clip that adds a source trim window, volume, scale mode and frame rate to BaseMedia.
 * getDuration reports the trimmed length, while getLength still gives the stored full duration.
 * Its Parcel layout is BaseMedia's followed by five extra fields, and the Parcel constructor reads
 * the base part through super before reading those.
 */
package com.bradalio.newvideo.creator.play;

import android.os.Parcel;
import android.os.Parcelable;

import app.media.player.VideoMediaCreator;

/**
 * 视频素材
 */

public class VideoMedia extends BaseMedia implements Parcelable {
    public static final Creator<VideoMedia> CREATOR = new VideoMediaCreator();
    public int scaleMode;

    public int frameRate;
    // 裁剪点start
    public long trimStart = 0;
    /**
     * -1 until it is set, or until getDuration fills it in.
     */
    public long trimEnd = -1;
    public float volume = 1.0f;

    public VideoMedia() {
        super();
    }

    @Override
    public BaseMedia copy() {
        // Copies the video fields first, then the base fields through the setters, cloning the
        // arrays.
        VideoMedia video = new VideoMedia();
        video.trimStart = this.trimStart;
        video.trimEnd = this.trimEnd;
        video.volume = this.volume;
        video.scaleMode = this.scaleMode;
        video.frameRate = this.frameRate;

        video.setSourcePath(this.getSourcePath());
        video.setName(this.getName());
        video.setStartTime(this.getStartTime());
        video.setTrackIndex(this.getTrackIndex());
        video.setDuration(this.getLength());
        video.setWidth(this.getWidth());
        video.setHeight(this.getHeight());
        video.flipped = flipped;
        video.rotation = this.rotation;
        if (this.cropPoints != null) {
            video.cropPoints = this.cropPoints.clone();
        }
        if (this.texCoords != null) {
            video.texCoords = this.texCoords.clone();
        }
        video.setFilterType(this.getFilterType());

        return video;
    }

    public void setTrimEnd(long trimEnd) {
        this.trimEnd = trimEnd;
    }

    public void setTrimStart(long trimStart) {
        this.trimStart = trimStart;
    }

    @Override
    public long getDuration() {
        // The first call with trimEnd -1 writes the full length into trimEnd, so a later
        // setDuration no longer changes the end. Example: duration 5000 and trimStart 1000 give
        // 4000.
        if(trimEnd == -1){
            trimEnd = this.getLength();
        }

        return trimEnd - trimStart;
    }

    public long getTrimEnd() {
        return trimEnd;
    }

    public long getTrimStart() {
        return trimStart;
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // These eleven writes repeat BaseMedia's layout and must stay in step with
        // BaseMedia(Parcel), which super(in) uses to read them; the video fields follow.
        out.writeString(this.sourcePath);
        out.writeString(this.name);
        out.writeLong(this.startTime);
        out.writeInt(this.trackIndex);
        out.writeLong(this.duration);
        out.writeInt(this.width);
        out.writeInt(this.height);
        out.writeInt(this.flipped ? 1 : 0);
        out.writeInt(this.rotation);
        out.writeFloatArray(this.cropPoints);
        out.writeParcelable(this.filterType, flags);
        out.writeLong(this.trimStart);
        out.writeLong(this.trimEnd);
        out.writeInt(scaleMode);
        out.writeInt(frameRate);
        out.writeFloat(volume);
    }

    public VideoMedia(Parcel in) {
        super(in);
        this.trimStart = in.readLong();
        this.trimEnd = in.readLong();
        this.scaleMode = in.readInt();
        this.frameRate = in.readInt();
        this.volume = in.readFloat();
    }

    public void setVolume(float volume) {
        this.volume = volume;
        // Values below 0 or above 1 are replaced by 1.0, so 1.5 stores 1.0 while 0.5 stays.
        if(volume < 0 || volume > 1){
            this.volume = 1.0f;
        }

    }
}
