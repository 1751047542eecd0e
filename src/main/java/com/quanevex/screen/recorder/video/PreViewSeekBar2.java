/*
 * A plain View with only the three standard constructors, so layouts can inflate it. It adds no
 * drawing, state or behavior of its own.
 */
package com.quanevex.screen.recorder.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PreViewSeekBar2 extends View {
    public PreViewSeekBar2(Context context) {
        super(context);
    }

    public PreViewSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreViewSeekBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
