/*
 * Applies GIF support to ImageViews inflated from XML. create reads the GifView styled attributes
 * and the android src and background references. Any src or background of a listed resource type
 * is loaded as an AnimatedGifDrawable through setResourceGif, and only the ids that failed to load
 * are returned so the caller can fall back. The loop count from XML is then applied to whichever
 * drawables are GIFs, which is why attribute parsing must come first. setUriGif and
 * getDensityScale are standalone helpers for content URIs and density scaling.
 */
package media.gif;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifInfoHandle;
import pl.droidsonroids.gif.R;

public final class GifViewHelper {

    /**
     * Only references of these resource types are tried as GIFs; others such as color resources
     * are left alone.
     */
    public static final List<String> resourceTypes = Arrays.asList("raw", "drawable", "mipmap");

    /**
     * Returns empty attributes (ids 0, loop count -1) when there are no attributes or the view is
     * shown in an editor preview.
     */
    public static ViewAttributes create(ImageView view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null && !view.isInEditMode()) {
            ViewAttributes ret = new ViewAttributes(view, attrs, defStyleAttr, defStyleRes);
            // The constructor may already have set GIF drawables, so the loop count is applied
            // after it; -1 means the attribute was absent.
            if (ret.loopCount >= 0) {
                applyLoopCount(ret.loopCount, view.getDrawable());
                applyLoopCount(ret.loopCount, view.getBackground());
            }
            return ret;
        } else {
            return new ViewAttributes();
        }
    }

    /**
     * Non-GIF drawables, including null, are left untouched.
     */
    public static void applyLoopCount(int loopCount, Drawable drawable) {
        if (drawable instanceof AnimatedGifDrawable) {
            AnimatedGifDrawable gif = (AnimatedGifDrawable) drawable;
            gif.gifInfo.setLoopCount(loopCount);
        }
    }

    /**
     * src chooses between the image drawable (true) and the background (false); the result tells
     * whether a GIF was set.
     */
    public static boolean setResourceGif(ImageView view, boolean src, int resourceId) {
        Resources resources = view.getResources();
        // Without resources nothing can be loaded, so false is returned.
        if (resources == null) {
            return false;
        }
        try {
            Drawable gifDrawable = new AnimatedGifDrawable(resources, resourceId);
            if (src) {
                view.setImageDrawable(gifDrawable);
            } else {
                view.setBackground(gifDrawable);
            }
            // Any IOException or missing resource leaves the view unchanged and returns false.
            return true;
        } catch (IOException | Resources.NotFoundException ignored) {
        }
        return false;
    }

    /**
     * A null URI or an unreadable stream returns false and leaves the view's image as it was.
     */
    public static boolean setUriGif(ImageView view, Uri uri) {
        if (uri != null) {
            try {
                ContentResolver resolver = view.getContext().getContentResolver();
                // The URI is opened through the view's ContentResolver, so content and file URIs
                // both go through the same path.
                Drawable gifDrawable = new AnimatedGifDrawable(GifInfoHandle.openUri(resolver, uri), null, null, true);
                view.setImageDrawable(gifDrawable);
                return true;
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    /**
     * Returns the ratio of screen density to the resource's source density, or 1 when either one
     * is unknown.
     */
    public static float getDensityScale(@NonNull Resources resources, @DrawableRes @RawRes int id) {
        TypedValue typedValue = new TypedValue();
        resources.getValue(id, typedValue, true);
        int sourceDensity = typedValue.density;
        // A resource with no density qualifier counts as the platform default of 160 dpi.
        if (sourceDensity == TypedValue.DENSITY_DEFAULT) {
            sourceDensity = DisplayMetrics.DENSITY_DEFAULT;
        } else if (sourceDensity == TypedValue.DENSITY_NONE) {
            sourceDensity = 0;
        }
        int targetDensity = resources.getDisplayMetrics().densityDpi;
        if (sourceDensity <= 0 || targetDensity <= 0) {
            return 1f;
        }
        // For example, a drawable-hdpi resource (240 dpi) on a 480 dpi screen gives a scale of
        // 2.0.
        return (float) targetDensity / sourceDensity;
    }

    /**
     * Common GifView attributes: whether the animation freezes, plus a loop count that is -1 when
     * unset.
     */
    public static class BaseAttributes {
        public boolean freezesAnimation = false;
        public final int loopCount;

        /**
         * Styled attributes come from the XML attributes, then the default style attribute, then
         * the default style resource.
         */
        public BaseAttributes(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            TypedArray styledAttrs = view.getContext().obtainStyledAttributes(attrs, R.styleable.GifView,
                    defStyleAttr, defStyleRes);
            freezesAnimation = styledAttrs.getBoolean(R.styleable.GifView_freezesAnimation, false);
            // -1 marks the loop count as not given, so create leaves the drawables' own count
            // alone.
            loopCount = styledAttrs.getInt(R.styleable.GifView_loopCount, -1);
            styledAttrs.recycle();
        }

        /**
         * Used when there are no attributes: no freezing and no loop count.
         */
        public BaseAttributes() {
            loopCount = -1;
        }
    }

    /**
     * Adds the src and background ids that could not be loaded as GIFs; 0 means there is nothing
     * left to handle.
     */
    public static class ViewAttributes extends BaseAttributes {
        public final int srcResId;
        public final int backgroundResId;

        /**
         * Building this object also loads any GIF src and background into the view, as a side
         * effect of resolving the ids.
         */
        public ViewAttributes(ImageView view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(view, attrs, defStyleAttr, defStyleRes);
            // src is resolved, and possibly loaded, before background.
            srcResId = resolveResourceId(view, attrs, true);
            backgroundResId = resolveResourceId(view, attrs, false);
        }

        /**
         * Returns the id for the caller to handle only when it is of a listed type but failed to
         * load as a GIF; otherwise 0.
         */
        public static int resolveResourceId(ImageView view, AttributeSet attrs, boolean isSrc) {
            // getAttributeResourceValue yields 0 when the attribute is absent or is not a resource
            // reference.
            int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                    isSrc ? "src" : "background", 0);
            // No resource reference, so there is nothing to load.
            if (id <= 0) {
                return 0;
            }
            // The type name (raw, drawable, mipmap and so on) decides whether a GIF load is
            // attempted.
            String resourceType = view.getResources().getResourceTypeName(id);
            // The && short-circuits, so unlisted types never reach setResourceGif and always yield
            // 0.
            return resourceTypes.contains(resourceType) && !setResourceGif(view, isSrc, id) ? id : 0;
        }

        /**
         * Both ids are 0, so a caller has no fallback to handle.
         */
        public ViewAttributes() {
            srcResId = 0;
            backgroundResId = 0;
        }
    }
}
