package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.util.ChartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩对比曲线图，这个类主要负责曲线和点的绘制，坐标轴文字的布局由其父布局进行处理
 */
public class PerformanceChartCurveView extends View {
    /**
     * 垂直的网格线
     */
    private final List<Integer> gridIndices = new ArrayList<>();
    /**
     * 分数 X Y 值
     */
    private final List<PointF> keyPoints = new ArrayList<>();
    /**
     * 点坐标 X Y 像素值
     */
    private final List<PointF> points = new ArrayList<>();
    /**
     * X 轴展示的天数跨度
     */
    private int xSpan = 60;
    /**
     * 对应的是数值的 MAX_Y 值
     */
    private float maxScoreY;
    /**
     * 对应的是数值的 MIN_Y 值
     */
    private float minScoreY;
    /**
     * 数据 Y 值对应 Y 轴像素值的缩放比例
     */
    private float perYPx;
    /**
     * 数据 X 值对应 X 轴像素值的缩放比例
     */
    private float perXPx;
    /**
     * 曲线画笔
     */
    private Paint curvePaint;
    /**
     * 点画笔
     */
    private Paint pointPaint;
    /**
     * 曲线宽度
     */
    private float curveStrokeWidth;
    /**
     * 最新的点的外层圆圈的半径
     */
    private float latestCircleRadius;
    /**
     * 坐标轴画笔
     */
    private Paint axisPaint;
    /**
     * 坐标轴线宽
     */
    private float axisStrokeWidth;
    /**
     * 坐标轴的路径
     */
    private Path axisPath;
    /**
     * 网格线画笔
     */
    private Paint gridPaint;
    /**
     * 网格线宽度
     */
    private float gridStrokeWidth;
    /**
     * 区域画笔
     */
    private Paint areaPaint;
    /**
     * 曲线路径
     */
    private Path curvePath;
    /**
     * X 轴固定留出的空间
     */
    private float leftMargin;
    /**
     * 顶部间隙
     */
    private float topMargin;

    public PerformanceChartCurveView(Context context) {
        super(context);
        init();
    }

    public PerformanceChartCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PerformanceChartCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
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
        curvePaint.setColor(color);
        pointPaint.setColor(color);
        // The fill keeps the colour's RGB but forces alpha to 0x33, so the area is a translucent
        // tint of the curve colour.
        areaPaint.setColor(0x33000000 | (color & 0xFFFFFF));
        invalidate();
    }

    private void init() {
        // 曲线 & 点画笔
        curveStrokeWidth = DensityUtil.dpToPxFloat(4);
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setColor(getResources().getColor(CourseResources.ColorRes2.cc_performance_chart_curve));
        curvePaint.setStrokeWidth(curveStrokeWidth);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(curvePaint.getColor());
        latestCircleRadius = DensityUtil.dpToPxFloat(5);
        // 坐标轴
        axisStrokeWidth = DensityUtil.dpToPxFloat(.5f);
        axisPaint = new Paint();
        axisPaint.setStrokeWidth(axisStrokeWidth);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(getResources().getColor(CourseResources.ColorRes2.cc_performance_chart_axis_line));
        // The axis lines use dashes of 10px on and 5px off.
        axisPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        axisPath = new Path();
        // 网格线
        gridStrokeWidth = DensityUtil.dpToPxFloat(.5f);
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(gridStrokeWidth);
        gridPaint.setColor(getResources().getColor(CourseResources.ColorRes2.cc_performance_chart_axis_line));
        // 区域
        areaPaint = new Paint();
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(getResources().getColor(CourseResources.ColorRes2.cc_performance_chart_area));
        curvePath = new Path();
        leftMargin = DensityUtil.dpToPxFloat(30);
        topMargin = DensityUtil.dpToPxFloat(20);
    }

    public void setKeyPoints(List<PointF> keyPoints) {
        this.keyPoints.clear();
        this.keyPoints.addAll(keyPoints);
        refresh();
    }

    private void refresh() {
        // Index 0 of the returned range is used as the maximum and index 1 as the minimum.
        final float[] yRange = ChartUtils.findYRange(keyPoints);
        // 输入的是原始的分数，最小值向下、最大值向上取到 100 的整数倍
        final float maxY = yRange[0];
        final float minY = yRange[1];
        gridIndices.clear();
        // A vertical grid line is placed every 7 key points: indices 0, 7, 14 and so on.
        for (int i = 0; i < keyPoints.size(); i += 7) {
            gridIndices.add(i);
        }
        // The bounds are widened to multiples of 100. For example, min 237 becomes 200. Max 437
        // becomes 500, while 400 stays 400.
        minScoreY = ((int) (minY / 100)) * 100;
        maxScoreY = (maxY / 100 - (int) (maxY / 100) > 0 ? (int) (maxY / 100) + 1 : (int) (maxY / 100)) * 100;
        // Pixel points are rebuilt only in onMeasure, so a new layout pass is needed before
        // drawing.
        requestLayout();
    }

    /**
     * 获取对应的数据范围的 MAX_Y 值
     */
    public float getMaxScoreY() {
        return maxScoreY;
    }

    /**
     * 获取对应的数据范围的 MIN_Y 值
     */
    public float getMinScoreY() {
        return minScoreY;
    }

    /**
     * 最新的一个点的坐标
     */
    public PointF getLatestPoint() {
        // This throws when points is empty, which is the case until a measure pass has run with
        // key points.
        return points == null ? null : points.get(points.size() - 1);
    }

    public float getLatestCircleRadius() {
        return latestCircleRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int wSpec = MeasureSpec.getSize(widthMeasureSpec);
        final int hSpec = MeasureSpec.getSize(heightMeasureSpec);

        // The view always takes the full spec sizes. Points are recomputed only when key points
        // exist.
        setMeasuredDimension(wSpec, hSpec);

        if (keyPoints.size() <= 0) {
            return;
        }

        // 根据分数转换为屏幕 y 坐标，数据的 X 轴按 xSpan 天划分
        final float availableWidth = wSpec - leftMargin;
        // 可用的高度：控件高度 - 最后的圆的半径 - 线宽的一半 - 顶部间隙
        final float availableHeight = hSpec - latestCircleRadius - curveStrokeWidth / 2 - topMargin;
        perXPx = availableWidth / xSpan;
        // The +1 keeps the divisor positive when min equals max. For example, 200 to 500 splits
        // availableHeight into 301 steps.
        perYPx = availableHeight / (maxScoreY - minScoreY + 1);
        points.clear();
        // Points are stored in order, so the last pixel point comes from the last key point, which
        // is drawn as the latest point.
        for (int i = 0; i < keyPoints.size(); i++) {
            final PointF keyP = keyPoints.get(i);
            // X runs rightward as key x grows, like the grid lines and month labels. Y works out to
            // availableHeight + radius + topMargin - (score - minScoreY) * perYPx.
            points.add(new PointF(keyP.x * perXPx, availableHeight - keyP.y * perYPx + getTranslateYPx()));
        }
    }

    /**
     * Y 轴像素值缩放比例
     */
    public float getPerYPx() {
        return perYPx;
    }

    /**
     * X 轴像素值缩放比例
     */
    public float getPerXPx() {
        return perXPx;
    }

    /**
     * y轴需要进行的平移距离，一边从图表上方需要留白用于 TextView 的显示，轴 Y 起始值不一定从 0 开始
     */
    public float getTranslateYPx() {
        // Adding minScoreY * perYPx cancels the raw score offset, so minScoreY lands at the bottom
        // of the plotted range.
        return minScoreY * perYPx + latestCircleRadius + topMargin;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing happens in draw after super, so the axes and curve sit above any background.
        super.draw(canvas);
        if (keyPoints.size() <= 0) {
            return;
        }
        canvas.save();
        // 绘制坐标轴和曲线
        drawAxes(canvas);
        drawCurve(canvas);
        canvas.restore();
    }

    /**
     * 绘制曲线和阴影区域
     *
     * @param canvas 画布
     */
    private void drawCurve(Canvas canvas) {
        final float controlScale = 0.5f;
        final float measuredHeight = getMeasuredHeight(); // View 的高度
        PointF startPoint = points.get(0); // 第一个点 / 开始点
        PointF endPoint = getLatestPoint(); // 最后一个点
        curvePath.reset();
        curvePath.moveTo(startPoint.x, startPoint.y);

        // 贝塞尔曲线
        // 得到两个`锚点`之间的中间点
        int startIndex = 0;
        int endIndex = points.size();
        if (endIndex - startIndex >= 2) {
            PointF pre = points.get(0);
            curvePath.moveTo(pre.x, pre.y);

            // Both control points sit at the horizontal midpoint, the first at the previous y and
            // the second at the next y. This gives a flat tangent at every data point.
            for (int i = 1; i < endIndex; i++) {
                final PointF point = points.get(i);
                final PointF middle = new PointF();
                middle.x = pre.x + (point.x - pre.x) * controlScale;
                middle.y = pre.y;

                final PointF middle2 = new PointF();
                middle2.x = middle.x;
                middle2.y = point.y;
                curvePath.cubicTo(middle.x, middle.y, middle2.x, middle2.y, point.x, point.y);
                pre = point;
            }
        }

        // The curve is stroked before the path is extended to the bottom edge, so the closing
        // edges are filled but never stroked.
        canvas.drawPath(curvePath, curvePaint);
        curvePath.lineTo(endPoint.x, measuredHeight); // 连接到 View 的底边
        curvePath.lineTo(startPoint.x,  measuredHeight);

        curvePath.close();

        // 绘制阴影区域
        canvas.drawPath(curvePath, areaPaint);

        // 用点画笔绘制最后一个点为圆形
        canvas.drawCircle(endPoint.x, endPoint.y, latestCircleRadius, pointPaint);
    }

    /**
     * 绘制坐标轴线
     *
     * @param canvas 画布
     * @param yPx    线的 y 坐标
     */
    private void drawAxisLine(Canvas canvas, final float yPx) {
        axisPath.reset();
        axisPath.moveTo(getMeasuredWidth(), yPx);
        axisPath.lineTo(0, yPx);
        canvas.drawPath(axisPath, axisPaint);
    }

    /**
     * 绘制坐标轴
     * @param canvas 画布
     */
    private void drawAxes(Canvas canvas) {
        final float measuredHeight = getMeasuredHeight(); // View 的高度
        // 绘制 X 轴和两条虚线
        drawAxisLine(canvas, getAxisYPx(0));
        drawAxisLine(canvas, getAxisYPx(1));
        drawAxisLine(canvas, getAxisYPx(2));
        for (Integer i : gridIndices) { // 垂直网格线
            final float x = i * perXPx;
            canvas.drawLine(x, 0, x, measuredHeight, gridPaint);
        }
    }

    /**
     * 根据 Y 轴坐标系上的点 (0, 1, 2) ，计算其在屏幕空间的开始坐标
     *
     * @param axisYIndex 0, 1, 2 分别是 MIN_Y, (MIN_Y, MAX_Y) 中间值，MAX_Y
     * @return 屏幕空间的 y 坐标
     */
    public float getAxisYPx(int axisYIndex) {
        switch (axisYIndex) {
            case 0:// MIN_Y 值的位置
                // Index 0 is the bottom edge of the view.
                return getMeasuredHeight() - 0;
            case 1: // (MIN_Y, MAX_Y) 的中间值的位置
                // This is the midpoint between the MAX_Y line and the bottom. For example,
                // a MAX_Y line at 100 and height 600 gives 350.
                return getAxisYPx(2) + (getMeasuredHeight() - getAxisYPx(2)) / 2;
            case 2: // MAX_Y 值的位置
                return getTranslateYPx() - minScoreY * perYPx;
        }
        // Any index other than 0, 1 or 2 yields the top edge.
        return 0;
    }
}
