/*
 * Holds a growing list of color covers. addCovers appends a batch, first clearing the list when
 * asked, and ignores a null batch entirely.
 */
package app.effect;

import com.bradalio.newvideo.creator.view.ColorCoverView;

import java.util.ArrayList;
import java.util.List;

public class CoverList
{
    public List<ColorCoverView.Cover> covers = new ArrayList<>();

    public void addCovers(List<ColorCoverView.Cover> covers, boolean clear)
    {
        if (covers == null)
        {
            return;
        }

        if (clear)
        {
            this.covers.clear();
        }

        this.covers.addAll(covers);
    }
}
