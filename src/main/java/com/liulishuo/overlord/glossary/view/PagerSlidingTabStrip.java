/*
 * Builds one equal-width TextView per adapter page and keeps their selected state in step with a
 * ViewPager. setViewPager rebuilds the tabs from the adapter's titles and selects the pager's
 * current page. It then moves the page-change listener from any earlier pager to the new one.
 * After that, each page change calls select through onPageSelected. A tab click sets the pager's
 * current item, which comes back through that same listener.
 */
package com.liulishuo.overlord.glossary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of the pager's page titles: tapping one shows its page, and the shown page's title is
 * selected.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private ViewPager viewPager;

    /**
     * A single instance, so setViewPager can remove it from an earlier pager by identity.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    select(position);
                }
            };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager pager) {
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter leaves the strip empty.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the width evenly: four tabs each take a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Selects the current page right away, before any page change arrives.
        select(pager.getCurrentItem());
        // Also runs for the same pager, so repeated calls remove and re-add one listener instead
        // of stacking them.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageChangeListener);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
