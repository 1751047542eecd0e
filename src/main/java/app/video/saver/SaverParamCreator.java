/*
 * Parcelable creator that rebuilds a SaverParam from a parcel and allocates SaverParam arrays of
 * the requested size.
 */
package app.video.saver;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradalio.newvideo.creator.save.SaverParam;

public  final class SaverParamCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel pc) {
        return new SaverParam(pc);
    }

    @Override
    public Object[] newArray(int size) {
        return new SaverParam[size];
    }
}
