/*
 * Holds one song, with its group in g_id and its fields in a nested material. Each material getter
 * falls back to null, or to 0 for the length, while material is unset.
 */
package com.bradalio.newvideo.creator.material.bean.music;

import com.bradalio.newvideo.creator.material.bean.BaseBean;

/**
 * A song of a group. local marks songs found on the device, not sent by the server.
 */
public class MusicBean extends BaseBean {
    public String uniqid;
    public int g_id;
    public MusicMaterial material;
    /**
     * Marked transient, so Java serialisation skips it and a deserialised bean reads false.
     */
    public transient boolean local;

    @Override
    public String getName() {
        return material != null ? material.name : null;
    }

    @Override
    public String getIconFileName() {
        return material != null ? material.album : null;
    }

    public String getMusicNetUrl() {
        return material != null ? material.data_url : null;
    }

    public int getTime() {
        return material != null ? material.time : 0;
    }

    /**
     * Read from the bean itself, not from material, so the flag holds even when there is no
     * material.
     */
    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public int getG_id() {
        return g_id;
    }

    public void setG_id(int g_id) {
        this.g_id = g_id;
    }

    public String getUniqid() {
        return uniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public MusicMaterial getMaterial() {
        return material;
    }

    public void setMaterial(MusicMaterial material) {
        this.material = material;
    }
}
