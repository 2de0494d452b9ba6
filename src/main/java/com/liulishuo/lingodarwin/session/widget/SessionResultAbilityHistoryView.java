/*
 * Draws a small line chart of an int series on a fixed area, the screen width by 120dp. setData
 * stores the series, buildPath turns it into a Path and a list of Points, and onDraw strokes the
 * path, then adds a dashed vertical guide and a dot for the plotted points plus a translucent halo
 * around the last one. Nothing is drawn before setData is called, and setData needs at least one
 * value because onDraw reads the last point.
 */
package com.liulishuo.lingodarwin.session.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.session.SessionLogger;

import java.util.ArrayList;

public class SessionResultAbilityHistoryView extends View {

    private Context mContext;
    private Paint linePaint;
    private Paint pointPaint;
    private Paint guidePaint;

    private int[] mData;
    private int xStep;
    private ArrayList<Point> points;

    private Path linePath;
    private int mWidth;
    private int mHeight;

    private int sideMargin;
    private int bottomPadding;
    private int graphWidth;
    private int graphHeight;
    private int lineWidth;
    private int guideLineWidth;
    private int pointRadius;
    private int highlightRadius;

    private boolean hasData = false;

    public SessionResultAbilityHistoryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionResultAbilityHistoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Public, so calling it again re-reads the dimensions and replaces the paints; it runs once
     * from the three-argument constructor, which the two-argument one delegates to.
     */
    public void init(Context context){
        mContext = context;
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        initDimensions();
        initPaints();
    }

    private void initDimensions(){
        // The chart takes the full screen width whatever the parent offers, since onMeasure
        // ignores the measure specs.
        mWidth = DensityUtil.getScreenWidth();
        mHeight = DensityUtil.dip2px(mContext,120.0F);
        bottomPadding = DensityUtil.dip2px(mContext, 10.0f);
        sideMargin = DensityUtil.dip2px(mContext, 30.0F);
        graphWidth = mWidth - sideMargin;
        // The baseline sits bottomPadding above the bottom edge (110dp down) and the graph's top
        // lies graphHeight above it (10dp from the top).
        graphHeight = DensityUtil.dip2px(mContext,100.0F);
        lineWidth = DensityUtil.dip2px(mContext,1.0F);
        guideLineWidth = DensityUtil.dip2px(mContext,0.5F);
        pointRadius = DensityUtil.dip2px(mContext,3.5f);
        highlightRadius = DensityUtil.dip2px(mContext,10.0F);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
    }

    private void initPaints(){
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xffffffff);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);

        guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guidePaint.setColor(0xccffffff);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(guideLineWidth);
        // Dashes and gaps of 4px each for the guide lines.
        guidePaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(0xffffffff);
        pointPaint.setStyle(Paint.Style.FILL);

    }

    public void setData(int[] data){
        mData = data;
        buildPath();
        // Set after buildPath so onDraw never runs with a null path.
        hasData = true;
        invalidate();
    }

    private void buildPath(){
        linePath = new Path();
        final int size = mData.length;
        points = new ArrayList<>(size);
        // A single value has no range, so its point goes to the top of the graph at the right end,
        // with xStep equal to graphWidth.
        if (size == 1) {
            xStep = graphWidth;
            // A zero value starts the path at the top-left, giving a level line; any other value
            // starts at the bottom-left, giving a rising line.
            if (mData[0] == 0) {
                linePath.moveTo(0, mHeight - bottomPadding - graphHeight);
                int deltaY = mHeight - bottomPadding - graphHeight;
                Point p = new Point(xStep, deltaY);
                points.add(p);
                linePath.lineTo(xStep, deltaY);
            } else {
                linePath.moveTo(0, mHeight - bottomPadding);
                int deltaY = mHeight - bottomPadding - graphHeight;
                Point p = new Point(xStep, deltaY);
                points.add(p);
                linePath.lineTo(xStep, deltaY);
            }
        } else {
            // With several values the first one always lands at x 0 on the baseline.
            linePath.moveTo(0, mHeight - bottomPadding);
            // Integer division can leave the last point short of graphWidth: 1000 with four values
            // gives xStep 333 and a last x of 999.
            xStep = graphWidth / (size - 1);
            // Values are scaled so that (last − first) spans graphHeight, or drawn flat on the
            // baseline when first and last are equal. For data [10, 20, 30]
            // and a graphHeight of 300px, the ratio is 15 and 20 plots 150px above the baseline.
            int range = mData[size - 1] - mData[0];
            float mRatio = range == 0 ? 0f : (float) graphHeight / range;
            for(int i = 0; i < size; i++){
                int x = xStep * i;
                // y counts down from the top, so larger values subtract more from the baseline,
                // and values below the first plot under it.
                int y = (int) (mHeight - bottomPadding - (float) (mData[i] - mData[0]) * mRatio);
                SessionLogger.logInfo("SessionResultAbilityHistoryView", "dz[calculateLine i:%d, x:%d, y:%d]", i, x, y);
                Point p = new Point(x, y);
                points.add(p);
                linePath.lineTo(x, y);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(!hasData){
            return;
        }

        canvas.drawPath(linePath,linePaint);

        int size = mData.length;
        for(int i = 0; i < size; i++){
            // With several values the first point lies on the baseline and gets no guide or dot; a
            // single value does get them.
            if (i == 0 && size != 1) {
                continue;
            }
            int x = points.get(i).x;
            int y = points.get(i).y;

            // Each guide runs from the view's bottom edge up to its point.
            canvas.drawLine(x, mHeight, x, y, guidePaint);
            canvas.drawCircle(x, y, pointRadius, pointPaint);
        }
        int x = points.get(size - 1).x;
        int y = points.get(size - 1).y;
        // The shared dot paint turns translucent for the 10dp halo and is set back to opaque so
        // the dots on the next frame stay solid.
        pointPaint.setColor(0x33ffffff);
        canvas.drawCircle(x,y,highlightRadius,pointPaint);
        pointPaint.setColor(0xffffffff);
    }
}
