/*
 * Declares setters for eight media-player event listeners. Each listener type is a nested
 * interface with no methods, so the interface fixes only which listener type each setter accepts.
 */
package j.a.a.a.a;

/**
 * Media-player listener setters shared by VideoPlaylistPlayer and MusicPlayer.
 */
public interface a {
    void setOnBufferingUpdateListener(a_2 listener);

    void setOnCompletionListener(b_2 listener);

    void setOnErrorListener(c_2 listener);

    void setOnInfoListener(d_2 listener);

    void setOnPreparedListener(e_2 listener);

    void setOnSeekCompleteListener(f_2 listener);

    void setOnTimedTextListener(g_2 listener);

    void setOnVideoSizeChangedListener(h_2 listener);

    interface a_2 {
    }

    interface b_2 {
    }

    interface c_2 {
    }

    interface d_2 {
    }

    interface e_2 {
    }

    interface f_2 {
    }

    interface g_2 {
    }

    interface h_2 {
    }
}
