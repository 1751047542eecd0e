/*
 * A volume panel that inflates layout_volume, wires its confirm button, and, when media is a
 * VideoMedia, connects a seek bar and a label to that media's volume. It also acts as a playback
 * callback and a Playable wrapper around a VideoPlaylistPlayer that it pauses and releases in
 * release(). VolumeListener receives the player's render events and the panel's close event.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.player.VideoPlaylistPlayer;
import app.editor.listener.Playable;
import app.editor.listener.VolumeLabelRunnable;
import app.editor.listener.VolumeSeekListener;
import app.editor.listener.VolumeToggleClickListener;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;

public class VolumeView extends FrameLayout implements VideoPlaylistPlayer.PlaybackCallback, Playable{

    /**
     * Receives onDraggingChanged from onRenderRequested and onClosed from release. It may be null.
     */
    public VolumeListener listener;

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the close notification that release sends.
     */
    public interface VolumeListener extends ClipView.ClipViewListener{
        void onClosed();
    }
    public BaseMedia media;
    public VideoPlaylistPlayer player;

    public VolumeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public VolumeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    public static BaseMedia getMedia(VolumeView view){
        return view.media;
    }

    public static VideoPlaylistPlayer getPlayer(VolumeView view){
        return view.player;
    }


    /**
     * The seek bar and label are wired only when media is a VideoMedia. Otherwise only the confirm
     * button gets a listener.
     */
    public final void setupViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_volume, this, true);
        findViewById(R.id.volume_sure).setOnClickListener(new VolumeToggleClickListener(this));
        if(!(media instanceof VideoMedia)){
            return;
        }
        final TextView videoNum = findViewById(R.id.v_n_i);
        final SeekBar seekBar = findViewById(R.id.volume_seekbar);
        // Maps the volume to progress by multiplying by 100, so 0.75 becomes 75.
        seekBar.setProgress((int) (((VideoMedia)media).getVolume()*100f));

        // Queues the label update on the seek bar's message queue instead of running it now.
        seekBar.post(new VolumeLabelRunnable(this,videoNum,seekBar));

        seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this,videoNum));



    }

    /**
     * Detaches the view, pauses and releases the player, clears the reference and then notifies
     * the listener. A second call skips the player step.
     */
    public void release(){
        if(getParent() instanceof ViewGroup){
            ((ViewGroup) getParent()).removeView(this);
        }
        if(player!=null){
            player.pausePlayback();
            player.release();
        }

        player=null;
        if(listener!=null){
            listener.onClosed();
        }

    }

    @Override
    public void onProgress(long progress, long total) {

    }

    @Override
    public void onRenderRequested(boolean isCaching) {
        if(listener!=null) {
            listener.onDraggingChanged(isCaching);
        }
    }

    @Override
    public void onMediaChanged(BaseMedia newMedia) {

    }

    /**
     * Playing means a player exists and reports itself busy. pause and start use the same check to
     * avoid redundant calls.
     */
    @Override
    public boolean isPlaying() {
        return player!=null&&player.isBusy();
    }

    @Override
    public void pause() {
        if(player!=null&&player.isBusy()){
            player.pausePlayback();
        }
    }

    @Override
    public void start() {
        if(player!=null&&!player.isBusy()){
            player.startPlayback();
        }
    }

}
