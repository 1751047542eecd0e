/*
 * Holds one sticker pack, reading its display and download fields from a nested material and
 * sorting by sort_num.
 */
package com.bradalio.newvideo.creator.material.bean.sticker;

import com.bradalio.newvideo.creator.material.bean.BaseBean;

import java.io.Serializable;

/**
 * One sticker pack of a group, ordered by sort_num.
 */
public class StickerBean extends BaseBean implements Serializable, Comparable<StickerBean> {
    public String uniqid;
    public int sort_num;
    public StickerBeanMaterial material;

    @Override
    public String getName() {
        return material != null ? material.name : null;
    }

    @Override
    public String getIconFileName() {
        // The icon reported through BaseBean is the banner URL; the pack's own icon is returned by
        // getStickerIcon.
        return material != null ? material.banner : null;
    }

    public String getStickerIcon() {
        return material != null ? material.icon : null;
    }

    public int getCount() {
        // Returns 0 without material, so callers see an empty pack instead of an error.
        return material != null ? material.count : 0;
    }

    public String getStickerItemIcon() {
        return material != null ? material.item_icon : null;
    }

    public String getZIPPath() {
        return material != null ? material.zip : null;
    }

    public String getUniqid() {
        return uniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public void setMaterial(StickerBeanMaterial material) {
        this.material = material;
    }

    @Override
    public int compareTo(StickerBean o) {
        // Ascending sort_num; equal values compare as 0.
        return Integer.compare(sort_num, o.sort_num);
    }
}
