package com.bradalio.newvideo.creator.element;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradalio.newvideo.creator.draft.TextDrawSaver;

/**
 * A picture sticker of the export: its PNG file, its place in the output frame (x, y, width,
 * height), its corners (vertices) and texture crop/coordinates, the preview size they were taken
 * at, the time range in ms, the lane row it sat on (offsetX) and, for text, its draw settings.
 * bitmap is the decoded picture while exporting and is not parcelled.
 */
public class MvVideoImage implements Parcelable {
    public String path;
    public float x;
    public float y;
    public int width;
    public int height;
    public float startTime;
    public float endTime;
    public float[] texCoords;
    public float[] cropPoints;
    public float[] vertices;
    public int viewWidth;
    public int viewHeight;
    public float offsetX;
    public TextDrawSaver textDrawSaver;
    public Bitmap bitmap;

    public MvVideoImage() {
    }

    public MvVideoImage(Parcel in) {
        path = in.readString();
        x = in.readFloat();
        y = in.readFloat();
        width = in.readInt();
        height = in.readInt();
        startTime = in.readFloat();
        endTime = in.readFloat();
        texCoords = in.createFloatArray();
        cropPoints = in.createFloatArray();
        vertices = in.createFloatArray();
        viewWidth = in.readInt();
        viewHeight = in.readInt();
        offsetX = in.readFloat();
        textDrawSaver = in.readParcelable(TextDrawSaver.class.getClassLoader());
    }

    public static final Creator<MvVideoImage> CREATOR = new Creator<MvVideoImage>() {
        @Override
        public MvVideoImage createFromParcel(Parcel in) {
            return new MvVideoImage(in);
        }

        @Override
        public MvVideoImage[] newArray(int size) {
            return new MvVideoImage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(startTime);
        dest.writeFloat(endTime);
        dest.writeFloatArray(texCoords);
        dest.writeFloatArray(cropPoints);
        dest.writeFloatArray(vertices);
        dest.writeInt(viewWidth);
        dest.writeInt(viewHeight);
        dest.writeFloat(offsetX);
        dest.writeParcelable(textDrawSaver, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
