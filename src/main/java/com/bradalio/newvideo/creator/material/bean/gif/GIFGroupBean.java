/*
 * Holds one GIF group with its items in conf. compareTo orders groups by ascending sort_num, and
 * equal values compare as 0, so a stable sort keeps their received order.
 */
package com.bradalio.newvideo.creator.material.bean.gif;

import java.util.List;

/**
 * A GIF group, ordered by sort_num.
 */
public class GIFGroupBean implements Comparable<GIFGroupBean> {
    public int id;
    public String name;
    public int sort_num;
    public List<GIFBean> conf;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<GIFBean> getConf() {
        return conf;
    }

    @Override
    public int compareTo(GIFGroupBean o) {
        return Integer.compare(sort_num, o.sort_num);
    }
}
