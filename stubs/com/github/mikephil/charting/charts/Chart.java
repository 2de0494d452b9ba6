// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not served: a view that holds chart data, its view port and a renderer that draws the data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * View base that holds the data, the view port, an animator whose frames call postInvalidate, and
 * a renderer that subclasses set in init. setData passes the x labels to the axis, rebuilds the
 * renderer's buffers and calls notifyDataSetChanged.
 */
@SuppressWarnings("rawtypes")
public abstract class Chart<T extends ChartData> extends View {
    protected T mData;
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected ChartAnimator mAnimator;
    protected DataRenderer mRenderer;
    protected Legend mLegend = new Legend();
    protected XAxis mXAxis = new XAxis();
    protected String mDescription = "";
    protected boolean mDrawMarkerViews = true;
    protected boolean mHighlightPerTapEnabled = true;
    protected float mXChartMin;
    protected float mXChartMax;
    protected float mDeltaX = 1f;
    private final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mNoDataText = "No chart data available.";

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mAnimator = new ChartAnimator(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                postInvalidate();
            }
        });
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mDescPaint.setTextSize(9 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        if (data == null) {
            invalidate();
            return;
        }
        mXAxis.setValues(data.getXVals());
        calcMinMax();
        if (mRenderer != null) {
            mRenderer.initBuffers();
        }
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Recomputes the ranges and offsets from the data and redraws. */
    public abstract void notifyDataSetChanged();

    protected abstract void calcMinMax();

    public void setRenderer(DataRenderer renderer) {
        mRenderer = renderer;
        if (renderer != null && mData != null) {
            renderer.initBuffers();
        }
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /**
     * This flag and the next are only stored, and nothing here draws marker views or highlights on
     * tap, unlike the library.
     */
    public void setDrawMarkerViews(boolean enabled) {
        mDrawMarkerViews = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public float getXChartMax() {
        return mXChartMax;
    }

    public float getXChartMin() {
        return mXChartMin;
    }

    public void animateY(int durationMillis) {
        mAnimator.animateY(durationMillis);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewPortHandler.setChartDimens(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
        notifyDataSetChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(12 * getResources().getDisplayMetrics().density);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    protected void drawDescription(Canvas c) {
        if (!mDescription.isEmpty()) {
            c.drawText(mDescription, getWidth() - mViewPortHandler.getChartWidth() + mViewPortHandler.contentRight() - 10,
                    mViewPortHandler.contentBottom() - 10, mDescPaint);
        }
    }
}
