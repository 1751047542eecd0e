package com.bradalio.newvideo.creator.material.bean.gif;

import java.io.Serializable;

/**
 * name is also the file name on disk, icon the preview URL, image the GIF URL.
 */
public class GIFBeanMaterial implements Serializable {
    public String name;
    public String icon;
    public String image;

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
