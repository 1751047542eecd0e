package com.bradalio.newvideo.creator.material.bean.music;

import java.io.Serializable;

/**
 * name is also the file name on disk, album the cover URL, time the length in seconds, data_url
 * the audio URL (a file path for local music).
 */
public class MusicMaterial implements Serializable {
    public String name;
    public String album;
    public int time;
    public String data_url;

    public void setName(String name) {
        this.name = name;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getData_url() {
        return data_url;
    }

    public void setData_url(String data_url) {
        this.data_url = data_url;
    }
}
