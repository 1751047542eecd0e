package app.floatwindow.widget;

import android.view.WindowManager;

/**
 * An extra float window kept by FloatManager, at most one per float type.
 */
public interface FloatWidget {

    String getFloatType();

    void removeFromWindow(WindowManager windowManager);
}
