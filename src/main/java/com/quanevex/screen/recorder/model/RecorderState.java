package com.quanevex.screen.recorder.model;

public class RecorderState {

    public enum State {PREPARE, START, RECORDING, PAUSE, STOP, ERROR, DENIED, SHOTWDONE}

    public final State state;
    public final long time;

    /**
     * time defaults to 0 when not given.
     */
    public RecorderState(State state) {
        this.state = state;
        this.time = 0;
    }

    public RecorderState(State state, long time) {
        this.state = state;
        this.time = time;
    }

    public RecorderState(State state, String videoPath) {
        this.state = state;
        this.time = 0;
    }
}
