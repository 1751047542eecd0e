package app.gl.filter;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * Filters run one after another through frame buffers (GPUImage's filter group).
 */
public class FilterChain extends GPUImageFilterGroup {
    public boolean initialized;

    public void init() {
        ifNeedInit();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        initialized = true;
    }

    public void draw(int textureId, FloatBuffer vertices, FloatBuffer texCoords) {
        onDraw(textureId, vertices, texCoords);
    }
}
