package com.bradalio.newvideo.creator.save;

import android.os.Parcel;
import android.os.Parcelable;

import app.video.saver.SaverParamCreator;

import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;
import com.bradalio.newvideo.creator.element.MvVideoImage;
import com.bradalio.newvideo.creator.element.VideoGif;
import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.ImageMedia;
import com.bradalio.newvideo.creator.play.MusicMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;
import com.bradalio.newvideo.creator.view.ColorCoverView;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable snapshot of a save job. The write and read sides must keep the same field order,
 * because the parcel carries only values and no field names.
 */
public class SaverParam implements Parcelable {

    public String name;
    public List<BaseMedia> medias;
    public int width;
    public int height;

    public long duration;
    public List<MusicMedia> musicList;
    public ArrayList<MvVideoImage> imageList;
    public ArrayList<VideoGif> gifList;
    public ArrayList<MvSpecialEffectRes> specialEffects = null;  // 特效
    public ArrayList<ColorCoverView.Cover> covers = null;

    // format version written ahead of the data
    private static final int version = 1;

    public SaverParam() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The version goes first so the reading constructor can stop before reading any other
        // field.
        dest.writeInt(version);
        dest.writeString(name);
        // The count is written even for a null list, so the reader always finds an int here. Null
        // and empty both read back as no medias.
        dest.writeInt(medias == null ? 0 : medias.size());
        if (medias != null) {
            // Each entry is a type tag (0 video, 1 image, 2 anything else) followed by its media.
            // Tag 2 carries no payload and the reader skips it, so those entries come back
            // missing.
            for(BaseMedia media : medias) {
                if(media instanceof  VideoMedia) {
                    dest.writeInt(0);
                    dest.writeParcelable((VideoMedia) media, flags);
                } else if(media instanceof  ImageMedia) {
                    dest.writeInt(1);
                    dest.writeParcelable((ImageMedia) media, flags);
                } else {
                    dest.writeInt(2);
                }
            }
        }
        dest.writeInt(width);
        dest.writeInt(height);

        dest.writeLong(duration);
        dest.writeTypedList(musicList);
        dest.writeTypedList(imageList);
        dest.writeTypedList(gifList);
        dest.writeTypedList(specialEffects);
        dest.writeTypedList(covers);
    }

    public static final Creator<SaverParam> CREATOR = new SaverParamCreator();

    public SaverParam(Parcel in) {
        int version = in.readInt();
        // A version below 1 leaves every field at its default, including null lists.
        if(version < 1) {
            return;
        }
        name =  in.readString();
        int size = in.readInt();
        if(size > 0) {
            // medias stays null when the count is 0.
            if(medias == null) {
                medias = new ArrayList<>();
            }

            for(int i = 0; i < size; i ++) {
                int type = in.readInt();
                if(type == 0) {
                    VideoMedia media = in.readParcelable(VideoMedia.class.getClassLoader());
                    medias.add(media);
                } else if(type == 1) {
                    ImageMedia media = in.readParcelable(ImageMedia.class.getClassLoader());
                    medias.add(media);
                }
            }
        }
        width   = in.readInt();
        height  = in.readInt();

        duration = in.readLong();
        musicList = in.createTypedArrayList(MusicMedia.CREATOR);
        imageList = in.createTypedArrayList(MvVideoImage.CREATOR);
        gifList = in.createTypedArrayList(VideoGif.CREATOR);
        specialEffects = in.createTypedArrayList(MvSpecialEffectRes.CREATOR);
        covers = in.createTypedArrayList(ColorCoverView.Cover.CREATOR);
    }
}
