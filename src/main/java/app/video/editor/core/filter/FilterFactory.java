package app.video.editor.core.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Filters of the export chain by id. The chain's fixed stages only copy the frame between frame
 * buffers; the look of each media comes from its GpuFilter.
 */
public class FilterFactory {

    public static GPUImageFilter createFilter(int id) {
        return new GPUImageFilter();
    }
}
