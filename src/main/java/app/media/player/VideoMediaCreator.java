package app.media.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradalio.newvideo.creator.play.VideoMedia;

/**
 * Parcelable creator that rebuilds a VideoMedia from a parcel and allocates VideoMedia arrays of
 * the requested size.
 */
public  final class VideoMediaCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel pc) {
        return new VideoMedia(pc);
    }

    @Override
    public Object[] newArray(int size) {
        return new VideoMedia[size];
    }
}
