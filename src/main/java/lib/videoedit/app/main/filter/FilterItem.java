package lib.videoedit.app.main.filter;

import com.bradalio.newvideo.creator.lib.filter.gpu.GPUFilterType;

/**
 * One entry of the filter list: its label and preset.
 */
public class FilterItem {
    public final String name;
    public final GPUFilterType filterType;

    public FilterItem(String name, GPUFilterType filterType) {
        this.name = name;
        this.filterType = filterType;
    }
}
