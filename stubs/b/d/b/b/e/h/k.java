package b.d.b.b.e.h;

import android.content.Context;
import android.view.ViewGroup;

import java.io.File;

/**
 * Stand-in for the Pangle splash video controller: plays nothing; preparing succeeds only for a cached
 * video file that exists.
 */
public class k {
    public m g;

    public k(Context context, ViewGroup container, r.Material material) {
    }

    public boolean a(String path, String cover, int width, int height, Object extra, String resolution, long position, boolean mute) {
        return path != null && new File(path).isFile();
    }
}
