/*
 * Holds one effect entry, with its icon location, effect class and timeline range, and carries it
 * through Parcels and copies. writeToParcel and the Parcel constructor mirror each other field by
 * field. locationType travels as its ordinal, with -1 for null, and filterClass travels as its
 * class name and is loaded again with Class.forName. copy returns a new object with the same
 * values, so a placed effect can get its own start and end times while the entry it came from
 * keeps its own.
 */
package com.bradalio.newvideo.creator.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradalio.newvideo.creator.utils.base.MvBaseRes;

/**
 * One special effect: the catalogue entry (name, icon, effect class, type, duration) and, once
 * placed on the timeline, the time range it covers.
 */
public class MvSpecialEffectRes extends MvBaseRes implements Parcelable {
    public String name;
    public String iconPath;
    public Class filterClass;
    public int type;
    public int effectType;
    public int duration;
    public long startTime;
    public long endTime;

    public MvSpecialEffectRes() {
    }

    public MvSpecialEffectRes(Parcel in) {
        name = in.readString();
        iconPath = in.readString();
        int location = in.readInt();
        // Ordinals tie the parcel to the order in which LocationType is declared; reordering the
        // enum changes what an ordinal read back means.
        locationType = location < 0 ? null : LocationType.values()[location];
        String cls = in.readString();
        if (cls != null) {
            try {
                // If the class cannot be loaded, the trace is printed and filterClass stays null;
                // reading goes on, so the later fields stay aligned.
                filterClass = Class.forName(cls);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        type = in.readInt();
        effectType = in.readInt();
        duration = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
    }

    public static final Creator<MvSpecialEffectRes> CREATOR = new Creator<MvSpecialEffectRes>() {
        @Override
        public MvSpecialEffectRes createFromParcel(Parcel in) {
            return new MvSpecialEffectRes(in);
        }

        @Override
        public MvSpecialEffectRes[] newArray(int size) {
            return new MvSpecialEffectRes[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(iconPath);
        // -1 marks a null location, and the reader turns any negative value back into null.
        dest.writeInt(locationType == null ? -1 : locationType.ordinal());
        // Written as a nullable string, so a missing class reads back as null.
        dest.writeString(filterClass == null ? null : filterClass.getName());
        dest.writeInt(type);
        dest.writeInt(effectType);
        dest.writeInt(duration);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Shallow copy: the strings and the Class object are shared, while the numbers and the times
     * are independent values.
     */
    public MvSpecialEffectRes copy() {
        MvSpecialEffectRes res = new MvSpecialEffectRes();
        res.name = name;
        res.iconPath = iconPath;
        res.locationType = locationType;
        res.filterClass = filterClass;
        res.type = type;
        res.effectType = effectType;
        res.duration = duration;
        res.startTime = startTime;
        res.endTime = endTime;
        return res;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /**
     * Sets the inherited locationType, which is the field parcelled as an ordinal.
     */
    public void setIconLocationType(LocationType locationType) {
        this.locationType = locationType;
    }

    public Class getFilterClass() {
        return filterClass;
    }

    public void setFilterClass(Class filterClass) {
        this.filterClass = filterClass;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
