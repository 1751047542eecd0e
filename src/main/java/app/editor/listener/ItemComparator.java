package app.editor.listener;

import com.bradalio.newvideo.creator.view.EffectLayout;

import java.util.Comparator;

/**
 * Orders a lane's items left to right by their x (scaleStart).
 */
public class ItemComparator<T extends TrackItem> implements Comparator<T> {
    public ItemComparator(EffectLayout layout) {
    }

    @Override
    public int compare(T a, T b) {
        return Float.compare(a.scaleStart, b.scaleStart);
    }
}
