package com.bradalio.newvideo.creator.material.bean.sticker;

import java.io.Serializable;

/**
 * Sticker pack fields as the server sends them: banner and icon URLs, count previews named
 * item_icon + n + ".png", and the zip with the pack.
 */
public class StickerBeanMaterial implements Serializable {
    public String name;
    public String banner;
    public String icon;
    public int count;
    public String item_icon;
    public String zip;

    public void setName(String name) {
        this.name = name;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
