package photo.photoeditor.snappycamera.sparkle.ad;

import android.app.Activity;

/**
 * Base of the ad screens: a plain Activity, so window features can still be requested after onCreate.
 */
public class BaseActivity extends Activity {
}
