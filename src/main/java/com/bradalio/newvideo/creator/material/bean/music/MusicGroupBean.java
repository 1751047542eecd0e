/*
 * Holds a music group, its icon and its songs in conf, plus sort_num, which alone decides the
 * order given by compareTo.
 */
package com.bradalio.newvideo.creator.material.bean.music;

import java.util.List;

/**
 * A music group, shown as one tab, ordered by sort_num.
 */
public class MusicGroupBean implements Comparable<MusicGroupBean> {
    public int id;
    public String name;
    public String icon;
    public int sort_num;
    public List<MusicBean> conf;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Only sort_num affects ordering, so changing it after a list is sorted requires sorting the
     * list again.
     */
    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<MusicBean> getConf() {
        return conf;
    }

    public void setConf(List<MusicBean> conf) {
        this.conf = conf;
    }

    @Override
    public int compareTo(MusicGroupBean o) {
        // Ascending order: a group with sort_num 1 sorts before one with 3, and equal numbers
        // compare as 0.
        return Integer.compare(sort_num, o.sort_num);
    }
}
