/*
 * Immutable value pairing a recorder state with a time. The one-argument and path constructors
 * both set time to 0, and they keep only the state.
 */
package com.quanevex.screen.recorder.model;

public class RecorderState {

    public enum State1 {PREPARE, START, RECORDING, PAUSE, STOP, ERROR, DENIED, SHOTWDONE}

    public final State1 state;
    public final long time;

    public RecorderState(State1 state) {
        this.state = state;
        this.time = 0;
    }

    public RecorderState(State1 state, long time) {
        this.state = state;
        this.time = time;
    }

    public RecorderState(State1 state, String videoPath) {
        this.state = state;
        this.time = 0;
    }
}
