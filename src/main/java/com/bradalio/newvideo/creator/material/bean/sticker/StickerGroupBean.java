/*
 * Holds one group's StickerBean list as parsed into conf.
 */
package com.bradalio.newvideo.creator.material.bean.sticker;

import java.util.List;

public class StickerGroupBean {
    public List<StickerBean> conf;

    public List<StickerBean> getConf() {
        return conf;
    }
}
