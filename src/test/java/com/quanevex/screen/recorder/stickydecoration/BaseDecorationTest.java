/*
 * Checks that grouping by name lays out a 3-column grid. An anonymous BaseDecoration takes each
 * position's group name from the fixed DAYS list and feeds StickySpanSizeLookup. The test then
 * compares three things against that list: span sizes, the first position of each group, and the
 * last-in-group check on a real grid.
 */
package com.quanevex.screen.recorder.stickydecoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recorder.sticky.StickySpanSizeLookup;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseDecorationTest {

    /** Four videos of one day, then two of the next, in a 3-column grid. */
    private static final List<String> DAYS = Arrays.asList("1/2/24", "1/2/24", "1/2/24", "1/2/24", "1/3/24", "1/3/24");

    /**
     * The subclass supplies only group names, so every other value asserted comes from
     * BaseDecoration and the lookup. Positions outside DAYS would throw from List.get.
     */
    private final BaseDecoration decoration = new BaseDecoration() {
        @Override
        public String getGroupName(int position) {
            return DAYS.get(position);
        }
    };

    @Test
    public void eachDayStartsANewRowOfTheGrid() {
        // Worked example for the expected spans: positions 0 to 2 fill the first row of three, so
        // position 3 would sit alone in the next row. Its span of 3 makes it take that whole row,
        // which pushes position 4, the first of the next group, onto a fresh row.
        StickySpanSizeLookup spans = new StickySpanSizeLookup(decoration, 3);
        // the last video of a day fills its row; the very last item needs no fill
        int[] expected = {1, 1, 1, 3, 1, 1};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], spans.getSpanSize(i));
        }
        // Position 3 traces back to 0, the first with the same name, and position 5 traces back to
        // 4.
        assertEquals(0, decoration.getFirstInGroupPosition(3));
        assertEquals(4, decoration.getFirstInGroupPosition(5));

        // isLastInGroup needs a list with a GridLayoutManager of the same column count. The test
        // requires position 4 to count as last even though position 5 shares its group name, while
        // position 0 does not.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new GridLayoutManager(RuntimeEnvironment.getApplication(), 3));
        assertFalse(decoration.isLastInGroup(list, 0));
        assertTrue(decoration.isLastInGroup(list, 3));
        assertTrue(decoration.isLastInGroup(list, 4));
    }
}
