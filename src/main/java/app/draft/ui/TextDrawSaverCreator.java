/*
 * Parcelable creator that rebuilds a TextDrawSaver from a parcel through its Parcel constructor
 * and creates TextDrawSaver arrays of the requested size.
 */
package app.draft.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradalio.newvideo.creator.draft.TextDrawSaver;

/**
 * @desc TextDrawSaver 的 Parcelable 创建器
 */
public final class TextDrawSaverCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new TextDrawSaver(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new TextDrawSaver[size];
    }
}
