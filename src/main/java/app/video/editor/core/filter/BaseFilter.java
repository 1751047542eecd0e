package app.video.editor.core.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Copies the frame unchanged.
 */
public class BaseFilter extends GPUImageFilter {
}
