/*
 * Value object pairing a filter preset with an asset path; two requests are equal when both name
 * the same preset and path.
 */
package lib.videoedit.app.main.thumbnail;

import com.bradalio.newvideo.creator.lib.filter.gpu.GPUFilterType;

import java.util.Objects;

/**
 * Thumbnail request: the asset picture at assetPath shown through a preset filter.
 */
public class FilterThumbnail {
    public final GPUFilterType filterType;
    public final String assetPath;

    public FilterThumbnail(GPUFilterType filterType, String assetPath) {
        this.filterType = filterType;
        this.assetPath = assetPath;
    }

    @Override
    public boolean equals(Object o) {
        // The preset is compared by reference and the path with Objects.equals, so two null paths
        // match.
        return o instanceof FilterThumbnail && ((FilterThumbnail) o).filterType == filterType
                && Objects.equals(((FilterThumbnail) o).assetPath, assetPath);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal requests always hash alike.
        return Objects.hash(filterType, assetPath);
    }
}
