package app.recorder.sticky;

import android.view.MotionEvent;
import android.view.View;

import com.quanevex.screen.recorder.stickydecoration.BaseDecoration;

/**
 * Passes every touch on the view to the decoration's GestureDetector and returns its result, so
 * the view reports a touch as consumed whenever the detector handled it.
 */
public class StickyTouchListener implements View.OnTouchListener {
	public final BaseDecoration decoration;

	public StickyTouchListener(BaseDecoration decoration) {
		this.decoration = decoration;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return decoration.gestureDetector.onTouchEvent(event);
	}
}
