/*
 * Copies a MvTextDrawer's text, colour, font index and size, so a text sticker can be parcelled
 * into a draft and rebuilt with createDrawer. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, and changing one side alone breaks drafts restored from
 * parcels.
 */
package com.bradalio.newvideo.creator.draft;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.draft.ui.TextDrawSaverCreator;

import com.bradalio.newvideo.creator.lib.text.MvTextDrawer;

/**
 * The settings of a text sticker kept in a draft, so the sticker can be drawn again.
 */
public class TextDrawSaver implements Parcelable {
    public static final Parcelable.Creator CREATOR = new TextDrawSaverCreator();

    public String text;
    public int color;
    public int fontIndex;
    public float textSize;

    public TextDrawSaver(MvTextDrawer drawer) {
        text = drawer.text;
        color = drawer.color;
        fontIndex = drawer.fontIndex;
        textSize = drawer.textSize;
    }

    public TextDrawSaver(Parcel in) {
        text = in.readString();
        color = in.readInt();
        fontIndex = in.readInt();
        textSize = in.readFloat();
    }

    /**
     * The context is not used; the drawer is rebuilt only from the four saved fields.
     */
    public MvTextDrawer createDrawer(Context context) {
        return new MvTextDrawer(text, color, fontIndex, textSize);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(color);
        dest.writeInt(fontIndex);
        dest.writeFloat(textSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
