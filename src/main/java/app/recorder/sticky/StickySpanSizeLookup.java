/*
 * Grid span sizes for a list split into sticky groups. Positions that the decoration maps to a
 * negative real position take the full row, and ordinary items take one span. A group's last item
 * stretches to fill whatever remains of its row.
 */
package app.recorder.sticky;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;

import com.quanevex.screen.recorder.stickydecoration.BaseDecoration;

public class StickySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
	public final BaseDecoration decoration;
	public final int spanCount;

	public StickySpanSizeLookup(final BaseDecoration decoration, final int spanCount) {
		this.decoration = decoration;
		this.spanCount = spanCount;
	}

	@Override
	public int getSpanSize(final int position) {
		final int isStickyHeader = decoration.getRealPosition(position);
		if (isStickyHeader < 0) {
			return spanCount;
		} else {
			String groupName = decoration.getGroupName(isStickyHeader);
			String nextGroupName;
			try {
				// If the lookup past the end throws, the item counts as the same group, so the
				// final item returns 1.
				nextGroupName = decoration.getGroupName(isStickyHeader + 1);
			} catch (Exception e) {
				nextGroupName = groupName;
			}
			// the last item of a group fills the rest of its row
			if (!TextUtils.equals(groupName, nextGroupName)) {
				int startIndex = decoration.getFirstInGroupPosition(isStickyHeader);
				int count = isStickyHeader - startIndex;
				// Example with spanCount 3: a last item 4 places after its group's first gives 4 %
				// 3 = 1 and span 2, filling the row's two free cells; a remainder of 0 gives a
				// full row.
				return spanCount - count % spanCount;
			} else {
				return 1;
			}
		}
	}
}
