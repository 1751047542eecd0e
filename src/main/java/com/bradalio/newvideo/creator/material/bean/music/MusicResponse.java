/*
 * Wraps the music group list from the response; data is null until it is filled in.
 */
package com.bradalio.newvideo.creator.material.bean.music;

import java.util.List;

/**
 * Body of getGroupAudio.
 */
public class MusicResponse {
    public List<MusicGroupBean> data;

    public List<MusicGroupBean> getData() {
        return data;
    }
}
