/*
 * Geometry of one sticky group, used for tap hit-testing: the header's bottom edge, its index and
 * optional item rectangles with their indices.
 */
package app.recorder.sticky;

import java.util.List;

public class StickyGroupInfo {
	public int bottom;
	public int headerIndex;
	public List<StickyItemRect> items;
	public static class StickyItemRect {
		public int index;
		public int left;
		public int right;
		public int top;
		public int bottom;
	}
}
