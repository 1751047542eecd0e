package media.gif;

/**
 * File name of the GIF library's native code, as the system maps it.
 */
public final class LibraryFiles {
    public static final String filePrefix = System.mapLibraryName("pl_droidsonroids_gif");
}
