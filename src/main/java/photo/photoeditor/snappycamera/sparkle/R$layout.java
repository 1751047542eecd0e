package photo.photoeditor.snappycamera.sparkle;

/**
 * Layout resource ids; res/values/splash_public.xml pins these values.
 */
public final class R$layout {
    public static final int activity_coinsplash = 0x7f0c0200;
}
