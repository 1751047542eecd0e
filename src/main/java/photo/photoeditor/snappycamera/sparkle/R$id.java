package photo.photoeditor.snappycamera.sparkle;

/**
 * View ids of activity_coinsplash; res/values/splash_public.xml pins these values.
 */
public final class R$id {
    public static final int ly_ad_container = 0x7f090800;
    public static final int ly_root = 0x7f090801;
    public static final int skip_view = 0x7f090802;
}
