package app.floatwindow;

/**
 * Android package names of third-party apps, kept as non-final static fields.
 */
public class AppPackages {
    /**
     * The package name of the app.
     */
    public static String instagramPackage = "com.instagram.android";
    public static String youtubePackage = "com.google.android.youtube";
    public static String messengerPackage = "com.facebook.orca";

}
