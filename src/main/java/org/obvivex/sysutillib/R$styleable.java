/*
 * Holds the attribute array and index constants used to read the horizontal list view's styled
 * attributes.
 */
package org.obvivex.sysutillib;

public final class R$styleable {
    public static final int SYSUtil_HorizontalListView_android_divider = 1;
    public static final int SYSUtil_HorizontalListView_android_fadingEdgeLength = 0;
    public static final int SYSUtil_HorizontalListView_android_requiresFadingEdge = 2;
    public static final int SYSUtil_HorizontalListView_sysutil_dividerWidth = 3;
    /**
     * Index 3 holds 2130969194, the same ID as R$attr.sysutil_dividerWidth.
     */
    public static final int[] SYSUtil_HorizontalListView = {16842976, 16843049, 16843685, 2130969194};
}
