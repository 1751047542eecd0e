package com.bradalio.newvideo.creator.element;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A GIF sticker of the export: its file (sourceType 1) or asset (sourceType 0), the time range in
 * ms, its corners (vertices; points are the same corners in normalized device coordinates) and
 * texture crop/coordinates, the preview size they were taken at and the lane row it sat on
 * (offsetX).
 */
public class VideoGif implements Parcelable {
    public String path;
    public int sourceType;
    public float startTime;
    public float endTime;
    public float[] texCoords;
    public float[] cropPoints;
    public float[] vertices;
    public float viewWidth;
    public float viewHeight;
    public float offsetX;
    public float[] points;

    public VideoGif() {
    }

    public VideoGif(Parcel in) {
        path = in.readString();
        sourceType = in.readInt();
        startTime = in.readFloat();
        endTime = in.readFloat();
        texCoords = in.createFloatArray();
        cropPoints = in.createFloatArray();
        vertices = in.createFloatArray();
        viewWidth = in.readFloat();
        viewHeight = in.readFloat();
        offsetX = in.readFloat();
        points = in.createFloatArray();
    }

    public static final Creator<VideoGif> CREATOR = new Creator<VideoGif>() {
        @Override
        public VideoGif createFromParcel(Parcel in) {
            return new VideoGif(in);
        }

        @Override
        public VideoGif[] newArray(int size) {
            return new VideoGif[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(sourceType);
        dest.writeFloat(startTime);
        dest.writeFloat(endTime);
        dest.writeFloatArray(texCoords);
        dest.writeFloatArray(cropPoints);
        dest.writeFloatArray(vertices);
        dest.writeFloat(viewWidth);
        dest.writeFloat(viewHeight);
        dest.writeFloat(offsetX);
        dest.writeFloatArray(points);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
