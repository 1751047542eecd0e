package com.bradalio.newvideo.creator.material.bean;

import java.io.Serializable;

/**
 * An item of the material server: its name (also its file name on disk) and its icon URL.
 */
public abstract class BaseBean implements Serializable {
    public abstract String getName();

    public abstract String getIconFileName();
}
