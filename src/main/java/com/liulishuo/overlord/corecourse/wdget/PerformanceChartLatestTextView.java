/*
 * A text label that paints a filled rounded rectangle, the size of the view, behind its text. It
 * uses fixed small padding and a fixed text appearance, and takes its background colour from
 * setColor or setColorResId.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;

/**
 * 展示最新的一个点的值
 */
public class PerformanceChartLatestTextView extends AppCompatTextView {
    private Paint backgroundPaint;

    private float cornerRadius;

    public PerformanceChartLatestTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PerformanceChartLatestTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PerformanceChartLatestTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // 文字样式
        setTextAppearance(getContext(), CourseResources.TextAppearanceRes.fs_summary_white);
        // The dp values are cast to int, so fractional pixels are dropped.
        int horizontalPadding = (int) DensityUtil.dpToPxFloat(4);
        int verticalPadding = (int) DensityUtil.dpToPxFloat(2);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // 背景 Paint
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // 四个角的圆角大小
        cornerRadius = DensityUtil.dpToPxFloat(2);

        // Only the layout preview gets a colour here; at runtime the colour comes from setColor or
        // setColorResId.
        if (isInEditMode()) {
            setColorResId(CourseResources.ColorRes2.cc_performance_ear);
        }
    }

    /**
     * 根据颜色资源 id 设置颜色
     *
     * @param colorResId 颜色资源 id
     */
    public void setColorResId(int colorResId) {
        setColor(getResources().getColor(colorResId));
    }

    public void setColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // 绘制圆角矩形背景
        final RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // The background is drawn before super.draw so the text lands on top of it. The rectangle
        // is rebuilt from the measured size on every draw.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, backgroundPaint);
        super.draw(canvas);
    }
}
