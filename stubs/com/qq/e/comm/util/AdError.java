package com.qq.e.comm.util;

/**
 * Stand-in for the Tencent GDT ad error: a code and a message.
 */
public class AdError {
    public final int code;
    public final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
