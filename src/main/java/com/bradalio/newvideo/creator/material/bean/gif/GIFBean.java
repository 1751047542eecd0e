/*
 * Holds one GIF item from the material server, with its group in g_id and its display fields in a
 * nested material object.
 */
package com.bradalio.newvideo.creator.material.bean.gif;

import com.bradalio.newvideo.creator.material.bean.BaseBean;

public class GIFBean extends BaseBean {
    public String uniqid;
    public int g_id;
    public GIFBeanMaterial material;

    @Override
    public String getName() {
        // Each material getter returns null while material is unset, instead of throwing.
        return material != null ? material.name : null;
    }

    @Override
    public String getIconFileName() {
        return material != null ? material.icon : null;
    }

    public String getImage() {
        return material != null ? material.image : null;
    }

    public int getG_id() {
        return g_id;
    }

    public String getUniqid() {
        return uniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public void setMaterial(GIFBeanMaterial material) {
        this.material = material;
    }
}
