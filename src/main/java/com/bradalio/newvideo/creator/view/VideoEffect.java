/*
 * Draws each effect item as a thick horizontal line whose length scales with the item's duration;
 * initView prepares one shared paint that drawItem uses for every item.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.video.editor.core.widget.EffectItem;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.adapter.VPAdapter;

public class VideoEffect extends EffectLayout<EffectItem> {

    public Paint paint;
    public float lineHeight;

    public VideoEffect(Context context) {
        super(context);
    }

    public VideoEffect(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
    }

    public VideoEffect(Context context, @Nullable AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    public void initView(Context context) {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Stroke width equals lineHeight, so drawItem offsets by half of it to keep the line's top
        // edge at data.top.
        lineHeight = context.getResources().getDimension(R.dimen.effect_view_line_height);

        paint.setStrokeWidth(lineHeight);
    }

    @Override
    public void drawItem(Canvas canvas, EffectItem data) {
        if (data == null || canvas == null) {
            return;
        }

        paint.setColor(0xFFA298FD);

        // one list item covers 3000 ms
        float length = (data.endTime - data.startTime) / 3000.0F * VPAdapter.segmentWidth;

        if (length <= 0) {

            return;
        }

        canvas.drawLine(data.left, data.top + lineHeight / 2, data.left + length, data.top
                + lineHeight / 2, paint);
    }
}
