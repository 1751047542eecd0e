/*
 * Defines the editor's colour presets, each a fixed set of five numbers, and turns a preset into a
 * GPUImage filter on demand through createFilter. A preset crosses process or activity boundaries
 * as a single int, its ordinal, written by writeToParcel and read back by CREATOR. The order of
 * the constants below is therefore part of that format: inserting or reordering them changes which
 * preset a stored int means.
 */
package com.bradalio.newvideo.creator.lib.filter.gpu;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Preset colour filters of the editor. Each preset is a saturation, a contrast and a red/green/blue
 * gain, applied in that order through GPUImage. Parcelled by ordinal.
 */
public enum GPUFilterType implements Parcelable {
    /**
     * Arguments are saturation, contrast, red, green and blue; 1 leaves that property unchanged,
     * so NOFILTER is the identity and INKWELL's saturation of 0 removes all colour.
     */
    NOFILTER(1f, 1f, 1f, 1f, 1f),
    LOFI(1.4f, 1.5f, 1f, 1f, 1f),
    XPRO2(1.2f, 1.3f, 1.05f, 1f, 0.85f),
    Y1977(0.8f, 1.1f, 1.1f, 1f, 1f),
    EARLYBIRD(0.7f, 1.1f, 1.1f, 1f, 0.85f),
    Y1970(0.6f, 0.9f, 1.05f, 1f, 0.9f),
    Y1975(0.7f, 1f, 1f, 0.95f, 0.85f),
    KELVIN(1.2f, 1.1f, 1.15f, 1f, 0.8f),
    HEFE(1.3f, 1.3f, 1.05f, 1f, 0.95f),
    TOASTER(1f, 1.2f, 1.15f, 0.95f, 0.85f),
    BRANNAN(0.6f, 1.3f, 1.05f, 1.05f, 0.95f),
    NASHVILLE(1.1f, 0.9f, 1.1f, 1f, 1.05f),
    CHARMES(1.1f, 1f, 1.05f, 0.95f, 1.05f),
    GINGHAM(0.8f, 0.85f, 1f, 1f, 1.05f),
    WILLOW(0.1f, 0.95f, 1f, 1f, 1f),
    ASHBY(0.9f, 1.1f, 1.08f, 1f, 0.95f),
    CLARENDON(1.3f, 1.2f, 0.95f, 1f, 1.08f),
    INKWELL(0f, 1.1f, 1f, 1f, 1f),
    DOGPATCH(0.8f, 1.4f, 1f, 1f, 0.95f),
    VALENCIA(1.1f, 1.05f, 1.08f, 1f, 0.92f),
    AMARO(1.2f, 1.1f, 1f, 1f, 1.1f),
    WALDEN(1.1f, 0.95f, 1.05f, 1.05f, 0.85f),
    HUDSON(1.1f, 1.1f, 0.95f, 1f, 1.1f),
    MAYFAIR(1.15f, 1.05f, 1.1f, 1f, 1f),
    RISE(0.9f, 0.95f, 1.1f, 1.05f, 0.95f),
    SIERRA(0.8f, 0.9f, 1.05f, 1f, 0.95f);

    public final float saturation;
    public final float contrast;
    public final float red;
    public final float green;
    public final float blue;

    GPUFilterType(float saturation, float contrast, float red, float green, float blue) {
        this.saturation = saturation;
        this.contrast = contrast;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * A fresh GPUImage filter for this preset; NOFILTER gives the plain pass-through filter.
     */
    public GPUImageFilter createFilter() {
        // NOFILTER skips the group, because three identity filters would give the same picture at
        // the cost of extra render passes.
        if (this == NOFILTER) {
            return new GPUImageFilter();
        }
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(new GPUImageSaturationFilter(saturation));
        group.addFilter(new GPUImageContrastFilter(contrast));
        // The gains multiply each channel after saturation and contrast have run; for XPRO2, red
        // is scaled by 1.05 and blue by 0.85.
        group.addFilter(new GPUImageRGBFilter(red, green, blue));
        return group;
    }

    public static final Creator<GPUFilterType> CREATOR = new Creator<GPUFilterType>() {
        @Override
        public GPUFilterType createFromParcel(Parcel in) {
            // An int outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
            return values()[in.readInt()];
        }

        @Override
        public GPUFilterType[] newArray(int size) {
            return new GPUFilterType[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
