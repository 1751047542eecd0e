/*
 * Draws a page indicator as a centered row of rounded rectangles. The selected page is a pill
 * selectedDotWidth wide (20dp by default), and every other page is a dot 2*radius wide; each shape
 * fills the full view height. setViewPager links it to a ViewPager through an adapter data
 * observer and a page-change listener. onPageScrolled moves the selection and redraws.
 */
package com.quanevex.screen.recorder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import core.app.screen.recorder.indicator.AdapterDataObserver;
import core.app.screen.recorder.indicator.PageChangeListener;
import core.common.util.screen.ScreenUtils;

public class SimpleCircleIndicator extends View {
    /**
     * The width in pixels of the selected pill, converted from dp in every constructor.
     */
    public float selectedDotWidth;

    public float radius;
    public int selectDotColor;
    public int unSelectDotColor;
    //点的个数
    public int pageNum;
    /**
     * Must stay within 0..pageNum-1, because onDraw indexes the rectangle array with it.
     */
    public int selectedPosition;
    public Paint paint;
    // 相邻点间的距离
    public float intervalSize;

    public SimpleCircleIndicator(Context context) {
        super(context);
        selectedDotWidth = 20.0F;
        selectedDotWidth = ScreenUtils.dpToPx(selectedDotWidth);
        init();
    }

    public final void init() {
        //默认半径为3.5dp
        radius = ScreenUtils.dpToPx(3.5F);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //默认选中点颜色
        selectDotColor = Color.WHITE;
        //默认未选中点颜色
        unSelectDotColor = Color.parseColor("#888888");
        ScreenUtils.dpToPx(14.0F);
    }

    public int getPageNum() {
        return pageNum;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With zero or one page, nothing is drawn.
        if (pageNum <= 1) {
            return;
        }

        RectF[] rectFS = new RectF[pageNum];
        //宽度
        float width = getWidth();
        //高度
        float height = getHeight();
        //横间距空余
        float widthSpace = width - radius * 2 * (pageNum - 1) - selectedDotWidth - intervalSize * (pageNum - 1);
        //横间距的边距（计算起始点坐标）
        float widthPadding = widthSpace * 0.5F;


        //计算每个点的坐标
        float left = widthPadding;
        for (int i = 0; i < rectFS.length; i++) {
            rectFS[i] = new RectF();
            rectFS[i].left = left;
            rectFS[i].top = 0;
            rectFS[i].bottom = height;
            if (i == selectedPosition) {
                rectFS[i].right = rectFS[i].left + selectedDotWidth;
            } else {
                rectFS[i].right = rectFS[i].left + radius * 2;
            }
            left = rectFS[i].right + intervalSize;

        }

        //绘制未选中
        paint.setColor(unSelectDotColor);
        // Every shape is first filled in the unselected color, and then the selected one is
        // painted over in its own color.
        for (RectF rectF : rectFS) {
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
        //绘制被选中
        paint.setColor(selectDotColor);

        canvas.drawRoundRect(rectFS[selectedPosition], radius, radius, paint);
    }


    public SimpleCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedDotWidth = 20.0F;
        selectedDotWidth = ScreenUtils.dpToPx(selectedDotWidth);
        init();
    }

    public SimpleCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedDotWidth = 20.0F;
        selectedDotWidth = ScreenUtils.dpToPx(selectedDotWidth);
        init();
    }

    public void setIntervalSize(float intervalSize) {
        this.intervalSize = intervalSize;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        ViewGroup.LayoutParams params = this.getLayoutParams();
        // Sets the layout height to the vertical padding plus one dot diameter, and the +0.5
        // rounds before the cast truncates. For example, radius 7.3 with no padding gives 15.1, so
        // the height is 15. The view must already have layout params.
        params.height = (int) (this.getPaddingTop() + this.getPaddingBottom() + this.radius * 2 + 0.5F);
    }

    public void setSelectDotColor(int selectDotColor) {
        this.selectDotColor = selectDotColor;
    }

    public void setUnSelectDotColor(int unSelectDotColor) {
        this.unSelectDotColor = unSelectDotColor;
    }


    public void setViewPager(ViewPager viewPager) {
        if (null != viewPager) {
            PagerAdapter adapter = viewPager.getAdapter();
            if (null != adapter) {
                // The data observer is registered only if the pager already has an adapter when
                // this is called.
                adapter.registerDataSetObserver(new AdapterDataObserver(this, adapter));
            }
            viewPager.addOnPageChangeListener(new PageChangeListener(this));
        }
    }

    /**
     * The selection follows the page index reported during scrolling, and positionOffset is not
     * used, so the pill moves a whole page at a time.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.selectedPosition = position;
        invalidate();
    }
}
