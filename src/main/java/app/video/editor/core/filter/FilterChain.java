package app.video.editor.core.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The export's draw steps in order. A GlProgram step draws the current video frame; every GPUImage
 * filter step then draws the result of the step before, the last one into the encoder surface.
 */
public class FilterChain {
    public final List<Object> filters = new ArrayList<>();

    public void addFilter(Object filter) {
        filters.add(filter);
    }
}
