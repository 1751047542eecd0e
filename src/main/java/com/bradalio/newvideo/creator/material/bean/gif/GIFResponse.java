/*
 * Wraps the GIF group list; data stays null unless it is filled in.
 */
package com.bradalio.newvideo.creator.material.bean.gif;

import java.util.List;

/**
 * Body of getGroupGif.
 */
public class GIFResponse {
    public List<GIFGroupBean> data;

    public List<GIFGroupBean> getData() {
        return data;
    }
}
