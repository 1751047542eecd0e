/*
 * Carries the parsed groups of a sticker response, each holding its stickers.
 */
package com.bradalio.newvideo.creator.material.bean.sticker;

import java.util.List;

/**
 * Body of getGroupStickers.
 */
public class StickerResponse {
    public List<StickerGroupBean> data;

    public List<StickerGroupBean> getData() {
        return data;
    }
}
