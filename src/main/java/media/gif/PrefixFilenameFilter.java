/*
 * Filename filter that accepts names beginning with either of two prefixes.
 */
package media.gif;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilenameFilter implements FilenameFilter {

    public final String prefix;

    public PrefixFilenameFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        // A name matches if it starts with LibraryFiles.filePrefix or with this filter's own
        // prefix; an empty prefix here matches every name.
        return name.startsWith(LibraryFiles.filePrefix) ||
                name.startsWith(prefix);
    }

}
