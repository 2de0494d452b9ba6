/*
 * Builds the score chart from a curve view, a label for the latest score, three score labels on
 * the right and month labels along the bottom. setKeyPoints copies the points, and refresh passes
 * them to the curve view, reads back its rounded score range, rebuilds the labels and requests
 * layout. onMeasure gives the curve the space left after a top strip, the month row and the widest
 * score label. onLayout then places every label from the curve's measured scale and latest point.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

/**
 * 成绩对比的曲线图
 */
public class PerformanceChartLayout extends ViewGroup {
    /**
     * 成绩对比曲线视图
     */
    private PerformanceChartCurveView curveView;
    /**
     * 展示最新值的文本
     */
    private PerformanceChartLatestTextView latestText;
    /**
     * 底部文字
     */
    private final List<TextView> monthLabels = new ArrayList<>();
    /**
     * 右侧坐标值
     */
    private final List<TextView> scoreLabels = new ArrayList<>();
    /**
     * 分数 X Y 值
     */
    private final List<PointF> keyPoints = new ArrayList<>();
    /**
     * 底部文字和坐标轴区域之间的间距
     */
    private int bottomGap;
    /**
     * 最新一个点到 TextView 之间的间距
     */
    private float latestGap;
    /**
     * 顶部留白，用于展示最新的数值
     */
    private int topOffset;

    public PerformanceChartLayout(Context context) {
        super(context);
        init();
    }

    public PerformanceChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PerformanceChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public PerformanceChartLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The curve is added before the text, so the latest-value text draws over it. These two
     * children stay in place while the labels are swapped on each refresh.
     */
    private void init() {
        latestText = new PerformanceChartLatestTextView(getContext());
        curveView = new PerformanceChartCurveView(getContext());
        latestGap = DensityUtil.dpToPxFloat(5);
        topOffset = DensityUtil.dpToPx(getContext(), 30);
        bottomGap = DensityUtil.dpToPx(getContext(), 8);
        addView(curveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(latestText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (isInEditMode()) {
            fillPreviewData();
        }
    }

    /**
     * 编辑模式下预览使用
     */
    private void fillPreviewData() {
        final List<PointF> keyPoints = new ArrayList<>();
        final Random random = new Random();
        // Builds a random walk of 60 scores: each step adds nextInt(16) - 1, a value from -1 to
        // 14, and the result is clamped to 0 to 500.
        for (int i = 59, score = 0, r = 0; i >= 0; i--) {
            r = random.nextInt(16);
            score += (r - 1);
            // 随机生成更加合理的分数值
            score = Math.max(Math.min(score, 500), 0);
            keyPoints.add(new PointF(i, score));
        }
        // After the reverse, the last index is the point with x 59, which becomes the displayed
        // latest value.
        Collections.reverse(keyPoints);
        setKeyPoints(keyPoints);
    }

    /**
     * Only the list is copied; the PointF objects stay shared with the caller and with the curve
     * view.
     */
    public void setKeyPoints(List<PointF> keyPoints) {
        this.keyPoints.clear();
        this.keyPoints.addAll(keyPoints);
        refresh();
    }

    private void addScoreLabel(final int score) {
        TextView scoreLabel = createLabel();
        scoreLabel.setTag(score);
        scoreLabel.setText(String.valueOf(score));
        scoreLabels.add(scoreLabel);
    }

    private void refresh() {
        // 设置图表的折线数据
        curveView.setKeyPoints(keyPoints);
        // These are read after setKeyPoints because the curve view rounds its range there; a data
        // range of 137 to 437 gives 100 and 500.
        final float maxY = curveView.getMaxScoreY();
        final float minY = curveView.getMinScoreY();

        // 设置最新的分数
        latestText.setText(keyPoints.isEmpty() ? "" : String.valueOf(keyPoints.get(keyPoints.size() - 1).y));

        // 重置右侧 Y 轴分数标签
        for (TextView label : scoreLabels) {
            // Old labels are removed as children before the list is cleared, so repeated refreshes
            // don't pile up views.
            removeView(label);
        }

        // Labels go in as min, midpoint and max. onLayout passes each list index to getAxisYPx as
        // the axis index, so this order must stay 0, 1, 2. With 100 and 500 the midpoint is 300.
        scoreLabels.clear();
        // 添加右侧 Y 轴标签
        addScoreLabel((int) (minY));
        addScoreLabel((int) (minY + (maxY - minY) / 2));
        addScoreLabel((int) (maxY));
        for (TextView label : scoreLabels) {
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        // 重置底部 X 轴月份标签
        for (TextView label : monthLabels) {
            removeView(label);
        }
        monthLabels.clear();

        // 添加底部 X 轴月份标签
        Calendar calendar = Calendar.getInstance();
        // Each month label is tagged with the key-point index where that month starts, counting
        // back from the end. If the last of 60 points is March 10, i starts at 50 for March; in a
        // year where February has 28 days, subtracting 28 gives 22 for February, then subtracting
        // 31 gives -9 and the loop stops.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        for (int i = keyPoints.size() - dayOfMonth; i > 0; ) {
            TextView label = createLabel();
            label.setTag(i);
            label.setText(String.format("%d月", month + 1));
            monthLabels.add(label);

            month--;
            if (month < 0) {
                year--;
                month = 11;
            }
            // This is the length of the month just stepped back to; the year is decremented first
            // when the step goes from January to December.
            dayOfMonth = new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            i -= dayOfMonth;
        }

        for (TextView label : monthLabels) {
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        requestLayout();
    }

    /**
     * Only the curve and the latest-value text take the colour.
     */
    public void setColor(int color) {
        latestText.setColor(color);
        curveView.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calculate maximum size of textviews on right and bottom axis.
        final int wSpec = MeasureSpec.getSize(widthMeasureSpec);
        final int hSpec = MeasureSpec.getSize(heightMeasureSpec);
        // Without points the children are not measured, and onLayout returns early to match.
        if (keyPoints.size() > 0) {
            final int layoutWSpec = MeasureSpec.makeMeasureSpec(wSpec, MeasureSpec.AT_MOST);
            final int layoutHSpec = MeasureSpec.makeMeasureSpec(hSpec, MeasureSpec.AT_MOST);

            // 最新曲线的文字
            latestText.measure(layoutWSpec, layoutHSpec);
            // 右侧 Y 轴的文字
            int scoreLabelMaxWidth = 0;
            for (TextView label : scoreLabels) {
                label.measure(layoutWSpec, layoutHSpec);
                if (label.getMeasuredWidth() > scoreLabelMaxWidth) {
                    scoreLabelMaxWidth = label.getMeasuredWidth();
                }
            }
            // 底部 X 轴的文字
            int monthLabelMaxHeight = 0;
            for (TextView label : monthLabels) {
                label.measure(layoutWSpec, layoutHSpec);
                // Only the first month label's height is kept, since every label shares one text
                // appearance.
                if (monthLabelMaxHeight == 0) {
                    monthLabelMaxHeight = label.getMeasuredHeight();
                }
            }
            // 图表高度
            final int curveViewHeight = hSpec - topOffset - bottomGap - monthLabelMaxHeight;
            // At 3 px per dp, a 600px height minus 90 top, 24 gap and a 40px month row leaves
            // 446px for the curve. Its width loses the widest score label, which sits to its
            // right.
            curveView.measure(MeasureSpec.makeMeasureSpec(wSpec - scoreLabelMaxWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(curveViewHeight, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(wSpec, hSpec);
    }

    private void layoutScoreLabel(TextView label, int index) {
        final int left = curveView.getRight();
        final float axisYPx = curveView.getAxisYPx(index);
        // The curve starts at topOffset, so adding it converts the axis line into this layout's
        // coordinates and puts the label's bottom edge on the line. An axis at 350 with a 90
        // offset and a 40px label gives a top of 400.
        final int top = (int) (axisYPx + topOffset - label.getMeasuredHeight());
        label.layout(left, top, left + label.getMeasuredWidth(), top + label.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This also keeps getLatestPoint from reading an empty points list.
        if (keyPoints.size() <= 0) {
            return;
        }

        // 图表曲线视图的布局
        curveView.layout(0, topOffset, curveView.getMeasuredWidth(), topOffset + curveView.getMeasuredHeight());
        // 最新值文本的布局，位于最新的点上方
        final PointF latestPoint = curveView.getLatestPoint();
        final float radius = curveView.getLatestCircleRadius();
        // The text is centred horizontally on the latest point, and its bottom sits radius plus
        // latestGap above the point's centre. Adding the curve's left and top converts from curve
        // coordinates to layout coordinates.
        final int latestPointXPx = (int) (latestPoint.x - latestText.getMeasuredWidth() / 2) + curveView.getLeft();
        final int latestPointYPx = (int) (latestPoint.y - radius - latestGap - latestText.getMeasuredHeight()) + curveView.getTop();
        latestText.layout(latestPointXPx,
                latestPointYPx,
                latestPointXPx + latestText.getMeasuredWidth(),
                latestPointYPx + latestText.getMeasuredHeight());

        // Y  轴标签
        for (int i = 0; i < scoreLabels.size(); i++) {
            layoutScoreLabel(scoreLabels.get(i), i);
        }

        // X 轴标签
        final int monthTop = curveView.getBottom() + bottomGap;
        for (TextView label : monthLabels) {
            // The tag is the month's start index, scaled by the curve's pixels per x unit. The
            // curve is laid out at left 0, so no offset is added.
            int left = (int) ((int) label.getTag() * curveView.getPerXPx());
            label.layout(left, monthTop, left + label.getMeasuredWidth(), monthTop + label.getMeasuredHeight());
        }
    }

    private TextView createLabel() {
        TextView label = new TextView(getContext());
        // 文字样式
        label.setTextAppearance(getContext(), CourseResources.TextAppearanceRes.fs_meta_sub);
        return label;
    }
}
