/*
 * Gesture callbacks for a BaseDecoration's sticky group headers, of which only single taps do any
 * work. A tap is tested against each entry of stickyHeaderMap, whose header band runs from its
 * bottom minus groupHeight up to its bottom. The first band containing the tap ends the search and
 * makes the method return true, consuming the tap; a tap outside every band returns false.
 */
package app.recorder.sticky;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quanevex.screen.recorder.stickydecoration.BaseDecoration;

import java.util.Map;

public class StickyGestureListener implements GestureDetector.OnGestureListener {
	public final BaseDecoration decoration;

	public StickyGestureListener(BaseDecoration decoration) {
		this.decoration = decoration;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		boolean flag = false;
		for (Map.Entry<Integer, StickyGroupInfo> integerGroupStickyRectEntry : decoration.stickyHeaderMap.entrySet()) {
			StickyGroupInfo tmp = decoration.stickyHeaderMap.get(integerGroupStickyRectEntry.getKey());
			float y = e.getY();
			float x = e.getX();
			// tap lies inside this sticky header
			if (tmp.bottom - decoration.groupHeight <= y && y <= tmp.bottom) {
				if (tmp.items == null || tmp.items.size() == 0) {
					int pos = integerGroupStickyRectEntry.getKey();
					int firstClickItem = tmp.headerIndex;
					flag = true;
				} else {
					flag = false;
					for (StickyGroupInfo.StickyItemRect groupItem : tmp.items) {
						// Item rectangles include all four edges, and the first matching item ends
						// the inner search.
						if (groupItem.top <= y && y <= groupItem.bottom && groupItem.left <= x && groupItem.right >= x) {
							int pos = integerGroupStickyRectEntry.getKey();
							int firstClickItem = groupItem.index;
							flag = true;
							break;
						}
					}
					if (!flag) {
						int pos = integerGroupStickyRectEntry.getKey();
						int firstClickItem = tmp.headerIndex;
					}
				}
				// flag is set to true here whichever branch ran, so any tap inside a header band
				// returns true.
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
