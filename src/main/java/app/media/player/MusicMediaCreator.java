package app.media.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradalio.newvideo.creator.play.MusicMedia;

/**
 * Parcelable creator that rebuilds a MusicMedia through its Parcel constructor. Arrays it makes
 * start with every slot null.
 */
public final class MusicMediaCreator implements Parcelable.Creator {
    /**
     * Create a new instance of the Parcelable class, instantiating it from the given Parcel whose
     * data had previously been written by Parcelable.
     *
     * @param source The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    @Override
    public MusicMedia createFromParcel(Parcel source) {
        return new MusicMedia(source, this);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry initialized to null.
     */
    @Override
    public MusicMedia[] newArray(int size) {
        return new MusicMedia[size];
    }
}
