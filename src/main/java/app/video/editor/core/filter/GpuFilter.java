/*
 * Wraps one preset filter built from a GPUFilterType and forwards init, size changes, draws and
 * destroy to it. This lets a chain hold a fixed stage while the preset inside it changes between
 * media.
 */
package app.video.editor.core.filter;

import com.bradalio.newvideo.creator.lib.filter.gpu.GPUFilterType;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The preset filter of the media being drawn; setFilterType swaps the preset between media.
 */
public class GpuFilter extends GPUImageFilter {
    public GPUFilterType filterType;
    public GPUImageFilter filter;

    public GpuFilter(GPUFilterType filterType) {
        this.filterType = filterType;
        this.filter = filterType.createFilter();
    }

    /**
     * Runs on the GL thread.
     */
    public void setFilterType(GPUFilterType type) {
        // A null type or the current type keeps the existing filter and its GL state.
        if (type == null || type == filterType) {
            return;
        }
        filterType = type;
        // The old filter is destroyed before the replacement is made, and this must run on the GL
        // thread.
        filter.destroy();
        filter = type.createFilter();
        // Once the wrapper is set up, the new filter is initialised and sized at once; before
        // that, onInit and onOutputSizeChanged do it later.
        if (isInitialized()) {
            filter.ifNeedInit();
            filter.onOutputSizeChanged(getOutputWidth(), getOutputHeight());
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        filter.ifNeedInit();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        filter.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Only the inner filter draws; this wrapper's own program is never used for drawing.
        filter.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        filter.destroy();
    }
}
