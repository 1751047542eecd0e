/*
 * Plays background music clips against one timeline position in milliseconds, with one MediaPlayer
 * per MusicMedia in the players map. A clip is active while startMs <= currentMs < startMs +
 * durationMs; resumeAll, setVolumeAll, onProgress and the progress runnable act on a clip only
 * when it is active. Its sourceStartMs maps timeline time into the clip's file. resumeAll posts
 * MusicProgressRunnable, which starts, seeks and pauses clips every 40 ms until pauseAll or
 * releaseAll removes it. Callers move the timeline through setCurrentMs or onProgress.
 */
package app.media.player;

import android.media.MediaPlayer;
import android.os.Handler;

import com.bradalio.newvideo.creator.play.MusicMedia;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.util.AppUtils;
import j.a.a.a.a.a;

public class MusicPlayer implements a {

    public ProgressListener progressListener;
    /**
     * A HashMap, so addMedia's duplicate check relies on MusicMedia's equals and hashCode.
     */
    public Map<MusicMedia, MediaPlayer> players;
    /**
     * Timeline position that decides which clips are active; MusicProgressRunnable reads it
     * directly.
     */
    public long currentMs;
    public Handler handler;
    public Runnable progressRunnable;

    public MusicPlayer() {
        players = new HashMap<>();
        currentMs = 0;
        // Built without a Looper argument, so it binds to the constructing thread's Looper, and
        // the progress loop runs on that thread.
        handler = new Handler();
        progressRunnable = new MusicProgressRunnable(this);
    }

    public void addMedia(MusicMedia media) {
        if (media == null) {
            return;
        }
        if (players.keySet().contains(media)) {
            return;
        }
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(media.getPath());
            // Preparation runs asynchronously, and the player goes into the map at once, not when
            // preparation ends; if setDataSource throws, nothing is stored.
            player.prepareAsync();
            // At the end of the file, the listener seeks the player back to the clip's
            // sourceStartMs.
            player.setOnCompletionListener(new MusicCompletionListener(this, player, media));

            players.put(media, player);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean removeMedia(MusicMedia media) {
        if (media == null) {
            return false;
        }
        try {
            // Returns true only when this media had a player and it was released; null or unknown
            // media, or a throwing release, gives false.
            MediaPlayer player = players.remove(media);
            if (player != null) {
                player.release();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * pause the media player
     */
    public void pauseAll() throws IllegalStateException {
        // The loop is stopped first so it cannot restart clips right after they are paused.
        handler.removeCallbacks(progressRunnable);
        try {
            Collection<MediaPlayer> players = this.players.values();
            for (MediaPlayer player : players) {
                if (player == null) continue;
                if (player.isPlaying()) {
                    player.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * release media player
     */
    public void releaseAll() {
        // The loop is removed before release so the runnable does not act on released players.
        handler.removeCallbacks(progressRunnable);
        try {
            Collection<MediaPlayer> players = this.players.values();
            for (MediaPlayer player : players) {
                player.release();
            }
            this.players.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (this.players != null) {
                this.players.clear();
            }
        }
    }

    public void resumeAll() throws IllegalStateException {
        // Restarts the progress loop; active clips start here with no seek, and the loop seeks any
        // that are still stopped.
        handler.post(progressRunnable);
        try {
            for (MusicMedia media : players.keySet()) {
                MediaPlayer player = players.get(media);
                // Example: startMs 2000 and durationMs 5000 make a clip active for currentMs 2000
                // through 6999, and inactive at 7000.
                if (media.getStartMs() <= currentMs
                        && media.getStartMs() + media.getDurationMs() > currentMs) {
                    if (player != null) {
                        player.setVolume(media.getVolume(),media.getVolume());
                        player.start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCurrentMs(long currentMs) {
        this.currentMs = currentMs;
    }


    public boolean isAnyPlaying() {
        try {
            Collection<MediaPlayer> players = this.players.values();
            for (MediaPlayer player : players) {
                if (player.isPlaying()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void rewindAll() {
        try {
            for (MusicMedia media : players.keySet()) {
                MediaPlayer player = players.get(media);
                if (player != null) {
                    // Every player seeks to its clip's source start, whatever the timeline
                    // position.
                    player.seekTo((int) media.getSourceStartMs());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the volume of the players whose media covers the current position.
     *
     * @param volume the volume for both channels
     */
    public void setVolumeAll(float volume) {
        // Inactive clips keep their old volume; resumeAll and the progress loop set
        // media.getVolume() again whenever they start a clip.
        for (MusicMedia media : players.keySet()) {
            if (media.getStartMs() <= currentMs
                    && media.getStartMs() + media.getDurationMs() > currentMs) {
                MediaPlayer player = players.get(media);
                if (player != null) {
                    player.setVolume(volume, volume);
                }
            }
        }
    }

    public void onProgress(long ms) throws IllegalStateException {
        this.currentMs = ms;
        try {
            for (MusicMedia media : players.keySet()) {
                if (media.getStartMs() <= currentMs
                        && media.getStartMs() + media.getDurationMs() > currentMs) {
                    MediaPlayer player = players.get(media);
                    if (player != null) {
                        // Maps timeline ms to a file position: startMs 2000, sourceStartMs 500 and
                        // ms 3000 give seekTo = 3000 - 2000 + 500 = 1500.
                        long seekTo = ms - media.getStartMs() + media.getSourceStartMs();
                        // A negative result falls back to the clip's source start.
                        seekTo = seekTo < 0 ? media.getSourceStartMs() : seekTo;
                        player.seekTo((int) seekTo);
                        AppUtils.log("Musician  seekTo", media.getTitle() + "  " + seekTo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * On each progress tick, receives the file position, in ms, of each active clip's player.
     */
    public static interface ProgressListener {

        public void onProgress(long ms);
    }

    @Override
    public void setOnBufferingUpdateListener(a_2 l) {

    }

    @Override
    public void setOnCompletionListener(b_2 l) {

    }

    @Override
    public void setOnErrorListener(c_2 l) {

    }

    @Override
    public void setOnInfoListener(d_2 l) {

    }

    @Override
    public void setOnPreparedListener(e_2 l) {

    }

    @Override
    public void setOnSeekCompleteListener(f_2 l) {

    }

    @Override
    public void setOnTimedTextListener(g_2 l) {

    }

    @Override
    public void setOnVideoSizeChangedListener(h_2 l) {

    }
}
