/*
 * Page indicator laid out as a LinearLayout. In mode 1 it shows one image per page and marks the
 * current one as selected; in any other mode it shows a single "current/total" text label. The
 * constructor reads the count, spacing, drawables and starting index from XML attributes and
 * builds the views. bindViewPager then listens to a ViewPager and turns its 0-based page into the
 * 1-based index that setIndicator expects. The listener is removed when another pager is bound or
 * the view leaves the window.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.liulishuo.overlord.corecourse.CourseResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用该控件，需调用bindViewPager(viewPager)进行绑定
 */
public class ViewPagerIndicator extends LinearLayout {

    private ViewPager viewPager;
    private Context mContext;

    /**
     * Pixels between images: 10 unless the pi_margin attribute sets another value. The last image
     * gets no margin.
     */
    private int margin = 10;
    private int indicateNum = 0;
    private int indicatorDrawable;

    /**
     * 1 means images; any other value means the text label. The views are built only in
     * rebuildIndicators, so a setModule call changes what is shown only at the next rebuild.
     */
    private int mode = 1;
    private TextView mTextView;

    private List<View> indicatorViews = new ArrayList<>();

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
        int defaultIndex = 0;
        TypedArray typedArray = null;
        int bg = 0;
        // Without attributes the count stays 0, so nothing is built and setIndicator(0) below
        // leaves everything unselected.
        if (attrs != null) {
            typedArray = mContext.obtainStyledAttributes(attrs, CourseResources.Styleable.PagerIndicator);
            margin = (int) typedArray.getDimension(CourseResources.Styleable.PagerIndicator_pi_margin, 10);
            indicateNum = typedArray.getInteger(CourseResources.Styleable.PagerIndicator_pi_nums, 0);
            bg = typedArray.getResourceId(CourseResources.Styleable.PagerIndicator_pi_bg, 0);
            indicatorDrawable = typedArray.getResourceId(CourseResources.Styleable.PagerIndicator_pi_drawable, 0);
            defaultIndex = typedArray.getInteger(CourseResources.Styleable.PagerIndicator_pi_defaultIndex, 0);
            typedArray.recycle();
        }
        // A pi_bg resource, when given, replaces pi_drawable as the image of every indicator.
        if (bg > 0) {
            rebuildIndicators(indicateNum, bg);
        } else {
            setIndicateNum(indicateNum);
        }
        // 1-based; the attribute's default of 0 selects nothing.
        setIndicator(defaultIndex);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void bindViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        viewPager.addOnPageChangeListener(mOnPageChangeListener);

        this.viewPager = viewPager;
        // Example: a pager on item 0 selects indicator 1.
        setIndicator(viewPager.getCurrentItem() + 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setIndicator(position + 1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    public void setIndicateNum(int num) {
        rebuildIndicators(num, indicatorDrawable);
    }

    public void rebuildIndicators(int indicateNum, int indicatordrawable) {
        // Old views and the selection are discarded; the new images start unselected until
        // setIndicator is called.
        removeAllViews();
        indicatorViews.clear();
        this.indicateNum = indicateNum;
        if (mode == 1) {
            for (int i = 0; i < indicateNum; i++) {
                boolean isEnd = false;
                // Example: 3 images with margin 10 get right margins 10, 10 and 0.
                if (i == indicateNum - 1) {
                    isEnd = true;
                }
                addIndicatorImage(indicatordrawable, isEnd);
            }
        } else {
            // setTextSize(10) is in scaled pixels.
            mTextView = new TextView(mContext);
            mTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setTextSize(10);
            mTextView.setTextColor(Color.WHITE);
            addView(mTextView);
        }
    }

    public void setModule(int index) {
        mode = index;
    }

    private void addIndicatorImage(int resId, boolean isEnd) {
        ImageView indicatorImg = new ImageView(mContext);
        indicatorImg.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        indicatorImg.setScaleType(ImageView.ScaleType.FIT_XY);
        indicatorImg.setImageResource(resId);

        // This is the same params object set above, so changing its margins affects the view
        // before it is added.
        LayoutParams pa = (LayoutParams) indicatorImg.getLayoutParams();
        pa.setMargins(0, 0, isEnd ? 0 : margin, 0);

        indicatorViews.add(indicatorImg);
        addView(indicatorImg);
    }

    public void setIndicator(int index) {
        if (mode == 1) {
            // Accepts 1 up to the number of images; anything else returns early and keeps the
            // previous selection.
            if (index > indicatorViews.size() || index <= 0) return;
            for (View indicatorImg : indicatorViews) {
                indicatorImg.setSelected(false);
            }
            indicatorViews.get(index - 1).setSelected(true);
        } else if (mTextView != null) {
            // Example: index 2 with 5 pages shows "2/5"; the index is not range-checked here.
            mTextView.setText(String.format("%d/%d", index, indicateNum));
        }
    }
}
