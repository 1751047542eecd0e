/*
 * Parcelable creator that rebuilds a DraftActivity.DraftEntity from a parcel through its Parcel
 * constructor and creates DraftEntity arrays of the requested size.
 */
package app.draft.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradalio.newvideo.creator.draft.DraftActivity;

/**
 * @desc 草稿实体创建
 */
public final class DraftEntityCreator implements Parcelable.Creator {
    @Override
    public Object[] newArray(int size) {
        return new DraftActivity.DraftEntity[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return new DraftActivity.DraftEntity(in);
    }
}
