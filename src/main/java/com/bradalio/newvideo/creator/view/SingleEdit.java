/*
 * Container view that inflates layout_single_edit into itself from each constructor and adds no
 * behaviour beyond that. SingleView looks up its operation list, volume row and seek bar by id
 * inside it.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradalio.newvideo.creator.R;

public class SingleEdit extends FrameLayout {

    public SingleEdit(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SingleEdit(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SingleEdit(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.layout_single_edit, this, true);
    }
}
