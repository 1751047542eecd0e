/*
 * Draws a circular progress ring: a full background circle plus an arc whose sweep is the
 * percentage held in progress. Colours, stroke width and start position come from XML attributes
 * read once in the constructor, and setCurrent updates the value and redraws.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bradalio.newvideo.creator.R;

/**
 * @des 圆环进度条---自定义进度
 */
public class VideoSaveProgressView extends View {
    //圆画笔
    public Paint backPaint;
    //进度画笔
    public Paint progressPaint;

    // 画笔宽度
    public float progressWidth;
    // 圆环开始位置   1：9点钟方向 2：12点钟方向   3：3点钟方向  4：6点钟方向
    public int location;
    // 进度
    public int progress;
    // 默认进度颜色
    public int progressColor = Color.RED;
    // 默认圆环背景颜色
    public int backColor = Color.GRAY;

    // 起始角度
    public float startAngle;

    public interface OnAnimProgressListener {
    }

    public VideoSaveProgressView(Context context) {
        this(context, null);
    }

    public VideoSaveProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSaveProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoSaveProgressView);
        int DEFAULT_WIDTH = 4;
        location = typedArray.getInt(R.styleable.VideoSaveProgressView_location_start, 1);
        // The default stroke is 4 dp rounded to whole pixels; for example, density 2.75 gives 11
        // plus 0.5, truncated to 11.
        progressWidth = typedArray.getDimension(R.styleable.VideoSaveProgressView_progress_width, (int) (context.getResources().getDisplayMetrics().density * DEFAULT_WIDTH + 0.5f));
        progressColor = typedArray.getColor(R.styleable.VideoSaveProgressView_progress_color, progressColor);
        backColor = typedArray.getColor(R.styleable.VideoSaveProgressView_back_color, backColor);
        typedArray.recycle();

        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStrokeWidth(progressWidth);
        //设置空心
        backPaint.setStyle(Paint.Style.STROKE);
        // 设置画笔颜色
        backPaint.setColor(backColor);
        //把画笔拐角的型状设置为圆弧
        backPaint.setStrokeCap(Paint.Cap.ROUND);


        progressPaint = new Paint();
        //抗锯齿
        progressPaint.setAntiAlias(true);
        //设置空心
        progressPaint.setStyle(Paint.Style.STROKE);
        //设置画笔宽度
        progressPaint.setStrokeWidth(progressWidth);
        // 设置画笔颜色
        progressPaint.setColor(progressColor);
        //把画笔拐角的型状设置为圆弧
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // Canvas angles run clockwise from 3 o'clock, so -180 starts at 9 o'clock and -90 at 12;
        // any other location value leaves startAngle at 0.
        if (location == 1) {
            startAngle = -180;
        } else if (location == 2) {
            startAngle = -90;
        } else if (location == 3) {
            startAngle = 0;
        } else if (location == 4) {
            startAngle = 90;
        }

    }


    @Override
    public void onDraw(Canvas canvas) {

        // Insetting by half the stroke width keeps the whole stroke inside the view.
        RectF rectF = new RectF(progressWidth / 2f, progressWidth / 2f,
                getWidth() - progressWidth / 2f, getHeight() - progressWidth / 2f);     //圆环的框
        //绘制底部圆环
        canvas.drawArc(rectF, 0, 360, false, backPaint);


        // Integer arithmetic truncates before the conversion to float: 33 gives 11880 / 100 = 118
        // degrees.
        float sweepAngle = progress * 360 /100;
        //画进度
        canvas.drawArc(rectF, startAngle, sweepAngle, false, progressPaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The smaller of the two offered sizes is used for both sides, regardless of measure mode,
        // so the ring stays round: 300 by 500 measures as 300 by 300.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = width < height ? width : height;
        setMeasuredDimension(size, size);
    }

    /**
     * 获取当前进度
     */
    public int getCurrent() {
        return progress;
    }

    /**
     * 更新进度
     */
    public void setCurrent(int current) {
        // invalidate schedules onDraw so the new sweep appears.
        this.progress = current;
        invalidate();
    }

    public void setOnAnimProgressListener(OnAnimProgressListener listener) {
    }
}
