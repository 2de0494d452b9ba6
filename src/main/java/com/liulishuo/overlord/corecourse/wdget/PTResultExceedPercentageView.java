/*
 * Draws a row of ten person icons that stands for a percentage: one high icon per full 10 percent,
 * one half icon when the remainder is 5 to 9, and normal icons in the remaining slots. setPercent
 * turns the percent into counts and invalidates. onMeasure sizes the view to ten normal-icon
 * widths by one icon height, and onDraw paints the three runs from left to right.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import android.graphics.BitmapFactory;
import com.liulishuo.overlord.corecourse.CourseResources;

/**
 * PT 结果页 "领先 %" 的显示图像
 */
public class PTResultExceedPercentageView extends View {
    /**
     * 画笔
     */
    private Paint mPaint;

    /**
     * 图标宽度
     */
    private int mBitmapWidth;

    /**
     * 正常图标
     */
    private Bitmap normalBitmap;

    /**
     * high 图标
     */
    private Bitmap highBitmap;

    /**
     * 一半的图标
     */
    private Bitmap halfBitmap;

    /**
     * 满格的图标个数
     */
    private int fullCount = 0;

    /**
     * 半格的图标个数
     */
    private int halfCount = 0;

    /**
     * 空格的图标个数
     */
    private int emptyCount = 0;

    /**
     * This constructor calls init, so the paint and bitmaps are set.
     */
    public PTResultExceedPercentageView(Context context) {
        super(context);
        init();
    }

    /**
     * Delegates to the three-argument constructor, so init runs once.
     */
    public PTResultExceedPercentageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PTResultExceedPercentageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(CourseResources.ColorRes2.lls_white));

        normalBitmap = BitmapFactory.decodeResource(getResources(),
                CourseResources.DrawableRes2.ic_cc_man_normal, null);
        highBitmap = BitmapFactory.decodeResource(getResources(),
                CourseResources.DrawableRes2.ic_cc_man_high, null);
        halfBitmap = BitmapFactory.decodeResource(getResources(),
                CourseResources.DrawableRes2.ic_cc_man_half, null);

        // The layout preview shows 100, which gives ten high icons.
        if (isInEditMode()) {
            setPercent(100);
        }
    }

    /**
     * For example, 67 gives fullCount 6, halfCount 7 / 5 = 1 and emptyCount 3, while 64 gives 6, 0
     * and 4.
     */
    public void setPercent(int percent) {
        fullCount = percent / 10;
        halfCount = percent % 10 / 5;
        emptyCount = 10 - fullCount - halfCount;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // mBitmapWidth is set only here, so onDraw depends on a measure pass having run. It is the
        // step between slots for all three bitmaps.
        mBitmapWidth = normalBitmap.getWidth();
        setMeasuredDimension(mBitmapWidth * 10, normalBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // i carries over between the loops, so each run starts where the last one ended. The final
        // loop fills up to slot 10 by position and never reads emptyCount.
        int i = 0;
        for (; i < fullCount; i++) {
            canvas.drawBitmap(highBitmap, mBitmapWidth * i, 0, mPaint);
        }
        for (; i < fullCount + halfCount; i++) {
            canvas.drawBitmap(halfBitmap, mBitmapWidth * i, 0, mPaint);
        }
        for (; i < 10; i++) {
            canvas.drawBitmap(normalBitmap, mBitmapWidth * i, 0, mPaint);
        }
    }
}
