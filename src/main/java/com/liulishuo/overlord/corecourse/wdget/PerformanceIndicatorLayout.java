/*
 * Draws a horizontal performance scale: a bar split into levels, a text label centred in each
 * level, value labels under each level boundary, and a coloured bubble above the bar that points
 * at the current progress. An Adapter supplies the level count, each level's share of the bar
 * width, its colour and text, and how a fraction is formatted, and setAdapter rebuilds every child
 * view from it. setProgress stores a fraction of the bar width, findLevel maps it to the level
 * whose range holds it, and that level's colour tints both the bubble and the bar fill. onMeasure
 * stacks bubble, gap, bar, gap and scale labels into the height, and onLayout places each child
 * from the measured bar width and the fractions kept in the labels' tags. Until an adapter with at
 * least one level is set, no child is measured or placed.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.liulishuo.brick.util.FontUtils;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PerformanceIndicatorLayout extends ViewGroup {
    /**
     * Text pill above the bar whose horizontal position follows progress; every setAdapter call
     * with a new adapter replaces it with a new instance, so its text and hidden-pointer state do
     * not carry over.
     */
    private BubbleView2 bubble;
    private BarView bar;

    /**
     * Bar height in pixels; used for the bar's layout params and exact measure, and for vertically
     * centring the level labels inside the bar.
     */
    private float barHeight;

    private float labelGap;
    private float bubbleGap;

    /**
     * Bubble position as a fraction of the bar width, normally 0 to 1; onLayout clamps the bubble
     * to the bar, so values outside that range still draw over the bar.
     */
    private float progress;

    private Adapter adapter;

    /**
     * Horizontal inset in pixels on each side of the bar; the bar is measured to the full width
     * minus twice this.
     */
    private int sidePadding;

    /**
     * One label per level, each tagged with its level's own ratio as a Float; non-empty only while
     * an adapter with levels is set, and that is what enables measuring and layout.
     */
    private final List<TextView> levelLabels = new ArrayList<>();
    /**
     * levelCount + 1 labels under the bar, each tagged with the cumulative ratio, as a Float, at
     * which it sits.
     */
    private final List<TextView> scaleLabels = new ArrayList<>();

    public PerformanceIndicatorLayout(Context context) {
        super(context);
        init();
    }

    public PerformanceIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PerformanceIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public PerformanceIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        labelGap = DensityUtil.dp(4);
        barHeight = DensityUtil.dp(30);
        sidePadding = DensityUtil.dpToPx(getContext(), 30);
        bubbleGap = DensityUtil.dp(10);
        initView();

        if (isInEditMode()) {
            setupPreview();
        }
    }

    /**
     * The bar is added first, so the bubble and the labels added later are drawn over it.
     */
    private void initView() {
        bar = new BarView(getContext());
        // The bar keeps its own copy of liveProgress, so a later change to the layout's field only
        // reaches a bar built by the next setAdapter.
        bar.liveProgress = this.liveProgress;
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) barHeight));

        bubble = new BubbleView2(getContext());
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Layout-editor preview only: three levels with ratios 0.15, 0.10 and 0.75, which sum to 1,
     * and a random progress.
     */
    private void setupPreview() {
        setAdapter(new Adapter() {
            @Override
            public String formatValue(float v) {
                return String.valueOf((int) (v * 100));
            }

            @Override
            public int getLevelColor(int level) {
                return getResources().getColor(R.color.cc_performance_learn_habit_highlight);
            }

            @Override
            public String getLevelText(int level) {
                int res = 0;
                switch (level) {
                    case 0:
                        res = R.string.performance_indicator_learn_habit_low;
                        break;
                    case 1:
                        res = R.string.performance_indicator_learn_habit_fine;
                        break;
                    case 2:
                        res = R.string.performance_indicator_learn_habit_excellent;
                        break;
                }
                return getResources().getString(res);
            }

            @Override
            public float getLevelRatio(int level) {
                switch (level) {
                    case 0:
                        return 0.15f;
                    case 1:
                        return 0.10f;
                    case 2:
                        return 0.75f;
                }
                return 0;
            }

            @Override
            public int getLevelCount() {
                return 3;
            }

        });
        // nextInt(101) gives 0..100, so p runs from 0 to 1 in steps of 0.01, and the bubble shows
        // it as a whole percentage.
        float p = new Random().nextInt(101) / 100f;
        setProgress(p, String.valueOf((int) (100 * p)));
    }


    /**
     * Width is taken from the spec as is; once levels exist, height is replaced by the stacked
     * content height. Children other than the bar get an at-most width spec and a 30dp height spec
     * with no mode bits set, which reads as UNSPECIFIED, so they size their height to their text.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (levelLabels.size() > 0) {
            int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            int h = DensityUtil.dpToPx(getContext(), 30);

            bubble.measure(w, h);
            int bubbleHeight = bubble.getMeasuredHeight();

            for (TextView tv : levelLabels) {
                tv.measure(w, h);
            }

            int scaleLabelHeight = 0;
            for (TextView tv : scaleLabels) {
                tv.measure(w, h);

                // Only the first scale label's height is used; the others are measured but not
                // compared.
                if (scaleLabelHeight == 0) {
                    scaleLabelHeight = tv.getMeasuredHeight();
                }
            }

            bar.measure(
                    MeasureSpec.makeMeasureSpec(width - sidePadding * 2, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) barHeight, MeasureSpec.EXACTLY));
            // At density 1, with a 24px bubble and 16px scale labels, this gives 24 + 10 + 30 + 4
            // + 16 = 84px.
            height = (int) (bubbleHeight + bubbleGap + barHeight + labelGap + scaleLabelHeight);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Places the bubble at the top, the bar below it, the level labels centred inside their
     * segments and the scale labels under the bar; every x is an offset along the bar's measured
     * width, plus sidePadding.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (levelLabels.size() <= 0) {
            return;
        }

        int leftMargin = sidePadding;
        int bubbleWidth = bubble.getMeasuredWidth();
        int barWidth = bar.getMeasuredWidth();
        // Centres the bubble on progress: bar width 300, progress 0.5, bubble width 40 and padding
        // 30 give 150 - 20 + 30 = 160. The two checks below keep it within the bar's ends, so
        // progress 0 gives 10, which is raised to 30.
        int xBubble = (int) (barWidth * progress - bubble.getMeasuredWidth() / 2) + leftMargin;
        if (xBubble < leftMargin) {
            xBubble = leftMargin;
        }
        if (xBubble + bubbleWidth > leftMargin + barWidth) {
            xBubble = leftMargin + barWidth - bubbleWidth;
        }

        bubble.layout(xBubble, 0, xBubble + bubbleWidth, bubble.getMeasuredHeight());

        // The bar starts bubbleGap below the bubble's bottom, matching the height summed in
        // onMeasure.
        int yBar = (int) (bubble.getBottom() + bubbleGap);
        bar.layout(leftMargin, yBar, leftMargin + barWidth, yBar + bar.getMeasuredHeight());

        // Running pixel offset of the current segment's start along the bar.
        float left = 0;

        for (TextView tv : levelLabels) {
            float r_t = (float) tv.getTag();

            // Centres each level label vertically within the bar.
            int yLabel = (int) (yBar + barHeight / 2f - tv.getMeasuredHeight() / 2);
            float barLabel = bar.getMeasuredWidth() * r_t;
            // Centres the label in its segment: with bar width 300 and ratios 0.15, 0.10 and 0.75,
            // the segments are 45, 30 and 225px wide and the centres fall at 22.5, 60 and 187.5
            // before sidePadding is added.
            int xLabel = (int) (barLabel / 2 + left - tv.getMeasuredWidth() / 2) + leftMargin;
            left += barLabel;

            tv.layout(xLabel, yLabel, xLabel + tv.getMeasuredWidth(), yLabel + tv.getMeasuredHeight());
        }

        // yBar is reused as the top of the scale-label row.
        yBar = (int) (bar.getBottom() + labelGap);
        for (TextView tv : scaleLabels) {
            float r_t = ((float) tv.getTag());

            // Centres each scale label on its boundary, then keeps its left edge at or right of
            // this view's left edge and shifts it left if it would pass the right edge, so the end
            // labels stay whole.
            float xLabel = r_t * bar.getMeasuredWidth();
            xLabel -= tv.getMeasuredWidth() / 2;
            int xLeftLabel = Math.max(0, (int) (xLabel) + leftMargin);

            int right = xLeftLabel + tv.getMeasuredWidth();
            if (right > getMeasuredWidth()) {
                int deviation = right - getMeasuredWidth(); // 计算偏移值
                xLeftLabel -= deviation;
                right = getMeasuredWidth();
            }
            tv.layout(xLeftLabel, yBar, right, yBar + tv.getMeasuredHeight());
        }
    }

    /**
     * Rebuilds all child views from the adapter. Passing the same instance again does nothing, so
     * changed adapter data is only picked up through a new instance; passing null leaves just an
     * empty bar and bubble. Progress is kept, but the bubble is new and has no text until
     * setProgress is called, as the preview does.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        this.adapter = adapter;
        this.removeAllViews();
        levelLabels.clear();
        scaleLabels.clear();
        initView();

        if (adapter == null) {
            return;
        }

        // Level labels carry the level's own ratio as their tag; onLayout sums these to find each
        // segment.
        int levelCount = adapter.getLevelCount();
        for (int i = 0; i < levelCount; i++) {
            TextView tv = new TextView(getContext());
            tv.setTextAppearance(getContext(), R.style.fs_meta_white);
            tv.setTag(adapter.getLevelRatio(i));
            tv.setText(adapter.getLevelText(i));
            this.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            levelLabels.add(tv);
        }

        bar.clear();
        float current = 0;
        // Runs levelCount + 1 times, making one scale label per boundary from 0 through the sum of
        // all ratios. With ratios 0.15, 0.10 and 0.75 the values are 0, 0.15, 0.25 and 1.0; only
        // the inner boundaries 0.15 and 0.25 become stops, so the bar gets levelCount - 1 stops.
        for (int i = 0; i <= levelCount; i++) {
            TextView tv = new TextView(getContext());
            tv.setTextAppearance(getContext(), R.style.fs_meta_cc);
            tv.setTextColor(getResources().getColor(R.color.cc_dark_40));
            if (i == 0) {
                tv.setText(adapter.formatValue(0));
            } else {
                current += adapter.getLevelRatio(i - 1);

                tv.setText(adapter.formatValue(current));

                if (i < levelCount) {
                    bar.addStop(current);
                }
            }

            // The tag is the boundary's cumulative fraction; for i == 0 it is still 0.
            tv.setTag(current);
            FontUtils.applyFont(tv, "GilroyMedium.otf");
            this.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            scaleLabels.add(tv);
        }
        // Applies the colour and level for the current progress to the new bubble and bar.
        updateIndicator();
        requestLayout();
    }

    /**
     * progress is a fraction of the bar width, and text is shown in the bubble as given. At
     * exactly 0, or at 1 and above, the pointer is hidden, and nothing here shows it again; only
     * the new bubble made by setAdapter has it back.
     */
    public void setProgress(float progress, String text) {
        this.progress = progress;
        if (progress == 0 || progress >= 1) {
            bubble.hidePointer();
        }
        bubble.setText(text);
        updateIndicator();
        requestLayout();
    }

    /**
     * Does nothing without an adapter; otherwise colours the bubble and the bar fill with the
     * colour of the level that holds progress.
     */
    private void updateIndicator() {
        if (adapter == null) {
            return;
        }

        int level = findLevel(progress);

        int color = adapter.getLevelColor(level);
        bubble.setColor(color);

        bar.setLevel(color, level);
    }

    /**
     * Walks the levels' start fractions in order and returns the last level whose start is at or
     * below v. With ratios 0.15, 0.10 and 0.75 and v = 0.2, levels 0 and 1 start at 0 and 0.15, so
     * both match; level 2 starts at 0.25 and ends the walk, giving 1. A value on a boundary, such
     * as 0.15, belongs to the upper level, and a negative value matches nothing and yields 0.
     */
    private int findLevel(float v) {
        int count = adapter.getLevelCount();
        float current = 0;
        int foundLevel = 0;
        boolean over = false;

        for (int i = 0; i < count; i++) {
            if (v >= current) {
                foundLevel = i;
                over = true;
            } else {
                if (over) {
                    return i - 1;
                }
            }

            current += adapter.getLevelRatio(i);
        }

        return foundLevel;
    }

    /**
     * Draws the grey rounded track, a thin line at each stop and the fill for one level: from the
     * previous stop to the level's own stop, or to the right end for the last level. With
     * liveProgress the fill instead runs from 0 to progress times the width, using the enclosing
     * layout's progress.
     */
    private class BarView extends View {
        /**
         * Inner boundaries as fractions of the width, ascending as setAdapter adds them;
         * stops.get(i) is the end of level i and the start of level i + 1.
         */
        private final List<Float> stops = new ArrayList<>();

        public boolean liveProgress = false;

        private RectF barRect = new RectF();
        private RectF clipRect = new RectF();

        private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint stopPaint;
        private Paint fillPaint;
        private int level;

        BarView(Context context) {
            super(context);

            trackPaint.setColor(getResources().getColor(R.color.cc_dark_10));

            stopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            stopPaint.setColor(getResources().getColor(R.color.cc_dark_10));
            stopPaint.setStyle(Paint.Style.STROKE);
            stopPaint.setStrokeWidth(DensityUtil.dp(0.5f));

            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
        }

        /**
         * Keeps barRect the size of the view, so the track covers all of it.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            barRect.left = 0;
            barRect.top = 0;
            barRect.right = getMeasuredWidth();
            barRect.bottom = getMeasuredHeight();
        }

        public void clear() {
            stops.clear();
            invalidate();
        }

        public void addStop(float r) {
            stops.add(r);
            invalidate();
        }

        /**
         * Skips the redraw when neither the level nor the colour changed.
         */
        public void setLevel(int color, int level) {
            if (this.level == level && fillPaint.getColor() == color) {
                return;
            }
            this.level = level;
            fillPaint.setColor(color);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Nothing is drawn, not even the track, while there are no stops, which is the case
            // with no adapter or with a single-level adapter.
            if (stops.size() <= 0) {
                return;
            }

            // Corner radius of 4dp, shared by the track and the ends of the fill.
            float r = DensityUtil.dpToPx(getContext(), 4);
            //底部底色
            canvas.drawRoundRect(barRect, r, r, trackPaint);

            // 绘制level分割
            // sub-segment 的分割，不是颜色区分
            for (float p : stops) {
                // Moves the line left by half its stroke, so it covers the pixels just left of the
                // boundary.
                float y = p * getMeasuredWidth() - stopPaint.getStrokeWidth() / 2;
                canvas.drawLine(y, 0, y, getMeasuredHeight(), stopPaint);
            }

            // Example for width 300, stops 0.15 and 0.25 and no liveProgress: level 1 gives
            // prevLeft = 45 and curRight = 75; level 2 equals stops.size(), so curRight is the
            // full 300.
            float prevLeft = 0;
            if (!liveProgress && level != 0) {
                prevLeft = stops.get(level - 1) * getMeasuredWidth();
            }

            // 当前level的填充长度
            float curRight = liveProgress
                             ? (progress * getMeasuredWidth())
                             : (level == stops.size()) // 如果是最后的那个
                               ? getMeasuredWidth()
                               : stops.get(level) * getMeasuredWidth();

            float halfStopStroke = stopPaint.getStrokeWidth() / 2;

            // Moves the fill's inner ends off the stop lines: the left end moves right by half a
            // stroke and the right end back by a full stroke, past the line drawn just left of its
            // stop. Ends at the bar's outer edges stay in place.
            if (prevLeft > halfStopStroke) {
                prevLeft += halfStopStroke;
            }

            if (curRight < getMeasuredWidth() - halfStopStroke) {
                curRight = curRight - 2 * halfStopStroke;
            }

            // Fill to the left of r or to the right of rightLimit overlaps a rounded corner and
            // needs a rounded shape there.
            float rightLimit = getMeasuredWidth() - r;

            clipRect.top = 0;
            clipRect.bottom = getMeasuredHeight();
            // Fill lying wholly between the two corners is drawn as a plain rectangle.
            if (prevLeft >= r && curRight <= getMeasuredWidth() - r) {
                clipRect.left = prevLeft;
                clipRect.right = curRight;
                canvas.drawRect(clipRect, fillPaint);
            } else {
                // Fill starting in the left corner: a round rect from prevLeft to 2r, clipped to
                // end at r or curRight, gives the rounded left cap. The part from r to curRight is
                // then drawn square, or, when the fill reaches the right edge, as one round rect
                // over the whole span so both ends are round.
                if (prevLeft < r) {
                    canvas.save();
                    clipRect.left = prevLeft;
                    clipRect.right = curRight > r ? r : curRight;
                    canvas.clipRect(clipRect);

                    clipRect.right = r * 2;
                    canvas.drawRoundRect(clipRect, r, r, fillPaint);
                    canvas.restore();

                    if (curRight - r > 0) {
                        // 中间绘制剩余
                        clipRect.left = curRight >= getMeasuredWidth() ? prevLeft : r;
                        clipRect.right = curRight;
                        if (curRight >= getMeasuredWidth()) {
                            clipRect.right = getMeasuredWidth();
                            // 右侧绘制圆角
                            canvas.drawRoundRect(clipRect, r, r, fillPaint);
                        } else {
                            canvas.drawRect(clipRect, fillPaint);
                        }
                    }
                } else if (curRight > rightLimit) {
                    // Fill ending in the right corner: a square part up to rightLimit, then a
                    // round rect ending at the full width, clipped to end at curRight, for the
                    // rounded right cap. If the fill starts inside the corner, the clipped round
                    // rect starts at prevLeft instead.
                    if (prevLeft <= rightLimit) {
                        clipRect.left = prevLeft;
                        clipRect.right = rightLimit;
                        // 先绘制长方形部分
                        canvas.drawRect(clipRect, fillPaint);

                        // 绘制右侧圆角
                        clipRect.left = getMeasuredWidth() - 2 * r;
                    } else {
                        clipRect.left = prevLeft;
                    }
                    clipRect.right = curRight;
                    canvas.save();
                    canvas.clipRect(clipRect);
                    clipRect.right = getMeasuredWidth();
                    canvas.drawRoundRect(clipRect, r, r, fillPaint);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * 指示气泡
     */
    private class BubbleView2 extends AppCompatTextView {
        private RectF bubbleRect;
        private float cornerRadius;
        private Paint paint;
        private Path pointerPath;
        private float pointerWidth;
        private float pointerHeight;
        private int horizontalPadding;
        private boolean pointerHidden = false;
        /**
         * Leaves room below the text for the pointer: 5dp with the 3dp pointer, 2dp once the
         * pointer is hidden.
         */
        private int bottomPadding;
        private int topPadding;

        /**
         * Text view that paints its own rounded background in a level colour, with a small
         * downward triangle at the bottom centre that points at the bar.
         */
        BubbleView2(Context context) {
            super(context);
            init();
        }

        private void init() {
            setTextAppearance(getContext(), R.style.fs_meta_white);

            horizontalPadding = DensityUtil.dpToPx(getContext(), 8);
            topPadding = DensityUtil.dpToPx(getContext(), 2);
            bottomPadding = DensityUtil.dpToPx(getContext(), 5);

            cornerRadius = DensityUtil.dp(2);
            pointerWidth = DensityUtil.dp(7);
            pointerHeight = DensityUtil.dp(3);
            bubbleRect = new RectF();
            pointerPath = new Path();

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);

            setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
            FontUtils.applyFont(this, "GilroyBold.otf");
        }

        /**
         * Also sets pointerHeight to 0, so the rounded body fills the whole view height.
         */
        public void hidePointer() {
            pointerHidden = true;
            bottomPadding = DensityUtil.dpToPx(getContext(), 2);
            pointerHeight = 0;
            setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
        }

        public void setColor(int color) {
            if (color == paint.getColor()) {
                return;
            }

            paint.setColor(color);
            invalidate();
        }

        /**
         * Paints the body and the pointer in the fill colour first, then lets the TextView draw
         * the text over them. The body takes the view height minus pointerHeight; the pointer is a
         * triangle pointerWidth wide whose tip is at the bottom centre.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            bubbleRect.left = 0;
            bubbleRect.top = 0;

            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            bubbleRect.right = width;
            bubbleRect.bottom = height - pointerHeight;

            canvas.drawRoundRect(bubbleRect, cornerRadius, cornerRadius, paint);

            if (!pointerHidden) {
                // draw pointer
                pointerPath.moveTo(width / 2, height); // bottom
                pointerPath.lineTo(width / 2 - pointerWidth / 2, height - pointerHeight); //left
                pointerPath.lineTo(width / 2 + pointerWidth / 2, height - pointerHeight); //right
                pointerPath.close();

                canvas.drawPath(pointerPath, paint);
            }

            super.onDraw(canvas);
        }
    }

    /**
     * Describes the levels in order from the bar's left end. The ratios are summed into the scale
     * values and bar stops, so ratios totalling 1 put the last scale label at the right end;
     * formatValue receives those cumulative fractions, starting with 0.
     */
    public interface Adapter {
        int getLevelCount();

        float getLevelRatio(int level);

        int getLevelColor(int level);

        String getLevelText(int level);

        String formatValue(float percent);
    }

    /**
     * Read only when a bar is created in initView, which happens at construction and in
     * setAdapter.
     */
    public boolean liveProgress = false;
}
