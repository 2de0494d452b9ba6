/*
 * A horizontal LinearLayout that shows the page position in one of two ways. With module 1 it is a
 * row of ImageView dots, one per page, with the current one selected; with any other module it is
 * one white TextView reading index/total. Built from XML, it reads the gap, count, dot drawable,
 * default index and dot size, builds the children and then selects the default. module must be set
 * before updateIndicators, because that call decides which children to build; setIndicator uses a
 * 1-based index.
 */
package com.liulishuo.lingodarwin.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liulishuo.lingodarwin.ui.R;
import com.liulishuo.lingodarwin.ui.util.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Indicates each page of ViewPager.
 */
public class PagerIndicator extends LinearLayout {
    /**
     * The gap between points.
     */
    private int margin = 10;

    private int indicateNums = 0;

    /**
     * Dot size in pixels, used as both the width and height of every dot and of the TextView; 10
     * by default.
     */
    private int dotRadius;

    /**
     * 展示类型 1 按点展示， 2按位置展示
     */
    private int module = 1;

    /**
     * The point views.
     */
    private List<View> indicatorViews = new ArrayList<>();

    private Context mContext;

    private TextView mTextView;

    public PagerIndicator(Context context) {
        super(context, null);
        dotRadius = 10;
        indicateNums = 0;
        module = 1;
        mContext = context;
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = 10;
        indicateNums = 0;
        module = 1;
        mContext = context;
        int defaultIndex = 0;
        // A bg of 0 means no drawable attribute was given, so the default selector drawable is
        // used instead.
        int bg = 0;
        if (attrs != null) {
            TypedArray ta = mContext.obtainStyledAttributes(attrs,
                    R.styleable.PagerIndicator);
            margin = (int) ta.getDimension(
                    R.styleable.PagerIndicator_pi_margin, 10);
            indicateNums = ta.getInteger(
                    R.styleable.PagerIndicator_pi_nums, 0);
            bg = ta.getResourceId(
                    R.styleable.PagerIndicator_pi_bg, bg);
            defaultIndex = ta.getInteger(
                    R.styleable.PagerIndicator_pi_defaultIndex, 0);
            dotRadius = ta.getDimensionPixelSize(
                    R.styleable.PagerIndicator_pi_dot_radius, dotRadius);
            ta.recycle();
        }
        if (bg > 0) {
            updateIndicators(indicateNums, bg);
        } else {
            setIndicateNum(indicateNums);
        }
        // With the default index of 0, setIndicator returns early and no dot starts selected.
        setIndicator(defaultIndex);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Set the number of points.
     *
     * @param num
     *            the number of points
     */
    public void setIndicateNum(int num) {
        updateIndicators(num, R.drawable.selector_icon_page_light);
    }

    /**
     * Gets the page nums.
     *
     * @return the page nums
     */
    public int getIndicateNums() {
        return indicateNums;
    }

    public void updateIndicators(int num, int drawableResId) {
        // Clears the children and the dot list together so that repeated calls rebuild the row
        // rather than add to it.
        this.removeAllViews();
        this.indicatorViews.clear();
        this.indicateNums = num;
        // Reads module as it is at this moment; a later setModule does not rebuild existing
        // children.
        if (module == 1) {
            //use resources to from Indicators
            for (int i = 0; i < num; i++) {
                addDot(drawableResId);
            }
        } else {
            // Text mode creates no dots, so indicatorViews stays empty.
            mTextView = new TextView(mContext);
            mTextView.setLayoutParams(new LayoutParams(dotRadius, dotRadius));
            mTextView.setGravity(8);
            mTextView.setTextSize(DimensionUtils.scaleSize(getContext(), 10.0F));
            mTextView.setTextColor(Color.WHITE);
            this.addView(mTextView);
        }
    }

    public void setModule(int module) {
        this.module = module;
    }

    private void addDot(int imgResId) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new LayoutParams(dotRadius, dotRadius));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(imgResId);

        LayoutParams param = (LayoutParams) imageView.getLayoutParams();
        // Only a right margin is set: 3 dots of size 10 with margin 10 take 60px, including the
        // gap after the last dot.
        param.setMargins(0, 0, margin, 0);

        indicatorViews.add(imageView);
        this.addView(imageView);
    }

    public void setIndicator(int index) {
        if (module == 1) {
            // The index is 1-based. With 3 dots, index 3 selects the third dot and index 0 or 4 is
            // ignored.
            if (index > indicatorViews.size() || index <= 0) {
                return;
            }

            for (View view : indicatorViews) {
                // Every dot is deselected first so that only one dot is selected at a time.
                view.setSelected(false);
            }

            indicatorViews.get(index - 1).setSelected(true);
        } else {
            if (mTextView != null) {
                // Text mode does not check the index, so 7 with 5 pages shows "7/5".
                mTextView.setText(String.format("%d/%d", index, indicateNums));
            }
        }
    }
}
