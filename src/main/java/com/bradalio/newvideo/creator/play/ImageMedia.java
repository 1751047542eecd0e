/*
 * Image clip that carries BaseMedia's state and adds none of its own, so its Parcel layout is
 * BaseMedia's and copy only has to return the subclass type.
 */
package com.bradalio.newvideo.creator.play;

import android.os.Parcel;
import android.os.Parcelable;

import app.media.player.ImageMediaCreator;

/**
 * 图片素材
 */

public class ImageMedia extends BaseMedia implements  Parcelable {
    public static final Creator<ImageMedia> CREATOR = new ImageMediaCreator();

    public ImageMedia(){
        super();
    }

    @Override
    public BaseMedia copy(){
        ImageMedia image = new ImageMedia();

        image.setSourcePath(this.getSourcePath());
        image.setName(this.getName());
        image.setStartTime(this.getStartTime());
        image.setTrackIndex(this.getTrackIndex());
        image.setDuration(this.getLength());
        image.setWidth(this.getWidth());
        image.setHeight(this.getHeight());
        image.flipped = flipped;
        image.rotation = this.rotation;
        if(this.cropPoints != null){
            image.cropPoints = this.cropPoints.clone();
        }
        if(this.texCoords != null){
            image.texCoords = this.texCoords.clone();
        }
        image.setFilterType(this.getFilterType());

        return image;
    }

    public ImageMedia(Parcel in) {
        // Reads the BaseMedia layout unchanged, since nothing extra is written.
        super(in);
    }
}
