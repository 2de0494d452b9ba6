/*
 * Shows a horizontally paging, auto-scrolling banner of ad covers with a page indicator, and stays
 * hidden until it gets a list with at least one cover. setAdsList feeds refreshBanner, which
 * builds or updates a looping adapter from the covers, sizes the indicator and starts scrolling.
 * Page changes flow back through setPosition to the indicator and to the remembered position that
 * click handling reads. When a cache key is set, a static map shared by all instances holds the
 * raw pager index per key and takes precedence. Touch handling keeps horizontal drags away from
 * ancestors.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.liulishuo.lingodarwin.ui.widget.AutoScrollViewPager;
import com.liulishuo.lingodarwin.ui.widget.PagerIndicator;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EngzoBarBannerView extends FrameLayout {
    /**
     * Shared by every banner instance for the life of the process. Its values are raw pager
     * indexes that are not reduced by the ad count, so they can exceed the list size.
     */
    private static HashMap<String, Integer> positionCache = new HashMap<>();
    private String cacheKey = null;
    /**
     * Holds the page index already reduced modulo the indicator count, and clicks and reloads use
     * it only while cacheKey is null.
     */
    private int mLastPosition = 0;
    private boolean hideIndicator = false;
    private boolean firstCanScrollRight = false;
    private AutoScrollViewPager viewPager;
    private PagerIndicator indicator;
    private float cornerRadius;
    private float ratio;
    List<? extends AdsModel> adsList = new ArrayList();
    public OnBannerClickListener listener;

    public EngzoBarBannerView(Context context) {
        super(context);
        init(context);
    }

    public EngzoBarBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EngzoBarBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EngzoBarBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(CourseResources.LayoutRes2.engzobar_view_banner, this, true);
        viewPager = findViewById(CourseResources.IdRes2.view_pager);
        indicator = findViewById(CourseResources.IdRes2.indicator);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Pager configuration is fixed here for every instance, and none of these values has a
        // setter.
        viewPager.setInterval(3000);
        viewPager.setSlideBorderMode(2);
        viewPager.setAutoScrollDurationFactor(3);
        viewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager viewPager, int index) {
                if (EngzoBarBannerView.this.listener != null) {
                    try {
                        if (EngzoBarBannerView.this.cacheKey == null) {
                            // The index passed by the pager is ignored here, and with no cache key
                            // the remembered position, already reduced by the indicator count,
                            // picks the ad.
                            EngzoBarBannerView.this.listener.onBannerClick(EngzoBarBannerView.this.mLastPosition, (AdsModel) EngzoBarBannerView.this.adsList.get(EngzoBarBannerView.this.mLastPosition));
                        } else {
                            // With a key, the cached raw index is reduced by the list size, so a
                            // cached 7 with 3 ads gives ad 1. A missing entry counts as 0, and an
                            // empty list makes the modulo throw, which the catch absorbs so the
                            // click is dropped.
                            index = (EngzoBarBannerView.positionCache.get(EngzoBarBannerView.this.cacheKey) == null ? 0 : (Integer)positionCache.get(EngzoBarBannerView.this.cacheKey)) % EngzoBarBannerView.this.adsList.size();
                            EngzoBarBannerView.this.listener.onBannerClick(index, (AdsModel) EngzoBarBannerView.this.adsList.get(index));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        this.setVisibility(GONE);
    }
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int index) {
            EngzoBarBannerView.this.setPosition(index);
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Indicator positions are one-based, so pager index 5 with 3 indicators gives 5 % 3 = 2 and
     * highlights indicator 3. Any exception, such as one from a zero indicator count, is printed
     * and the indicator is left unchanged.
     */
    private void setPosition(int index) {
        try {
            if (this.cacheKey == null) {
                this.mLastPosition = index % this.indicator.getIndicateNums();
                this.indicator.setIndicator(this.mLastPosition + 1);
            } else {
                // Stores the raw index before reducing it, so a later reload can restore the exact
                // pager item.
                positionCache.put(this.cacheKey, index);
                index %= this.indicator.getIndicateNums();
                this.indicator.setIndicator(index + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setFirstCanScrollRight(boolean firstCanScrollRight) {
        this.firstCanScrollRight = firstCanScrollRight;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * Compares by reference, so passing the same list object again, even after changing its
     * contents, does not refresh the banner. A new list clears the cache key, so positions fall
     * back to mLastPosition.
     */
    public void setAdsList(List<? extends AdsModel> adsList) {
        if (adsList != this.adsList) {
            this.cacheKey = null;
            this.refreshBanner(adsList);
        }
    }

    private void refreshBanner(List<? extends AdsModel> adsList) {
        this.adsList = adsList;
        // Any adapter already set on the pager must be an InfiniteBannerAdapter, or this cast
        // throws.
        InfiniteBannerAdapter adapter = (InfiniteBannerAdapter)this.viewPager.getAdapter();
        List<String> urls = new ArrayList();
        if (this.adsList != null && this.adsList.size() > 0) {
            Iterator iterator = this.adsList.iterator();

            while(iterator.hasNext()) {
                AdsModel adsModel = (AdsModel)iterator.next();
                urls.add(adsModel.getCover());
            }
        }

        if (urls.size() <= 0) {
            this.setVisibility(GONE);
        } else {
            // Ratio and corner radius are passed only when the adapter is first created, and an
            // existing adapter gets just the new URLs, so setRatio and setCornerRadius must be
            // called before the first list arrives.
            if (adapter == null) {
                adapter = new InfiniteBannerAdapter(this.getContext(), urls, this.ratio, this.cornerRadius);
                this.viewPager.setAdapter(adapter);
            } else {
                adapter.setList(urls);
            }

            this.setVisibility(VISIBLE);
            int start;
            // A single cover neither loops nor shows an indicator, and the remembered position
            // resets to 0.
            if (urls.size() <= 1) {
                this.indicator.setVisibility(GONE);
                this.viewPager.setVisibility(VISIBLE);
                adapter.setInfiniteLoop(false);
                this.mLastPosition = 0;
            } else {
                this.indicator.setVisibility(VISIBLE);
                this.viewPager.setVisibility(VISIBLE);
                // The indicator count is set before setPosition so that the modulo uses the new
                // list size.
                this.indicator.setIndicateNum(urls.size());
                adapter.setInfiniteLoop(true);
                if (this.firstCanScrollRight) {
                    if (this.cacheKey != null) {
                        // Restores the cached pager item, defaulting to 0, and syncs the indicator
                        // to it. Without a key, or with firstCanScrollRight off, only the
                        // indicator moves to mLastPosition and the pager item is left as it is.
                        start = positionCache.get(this.cacheKey) == null ? 0 : (Integer)positionCache.get(this.cacheKey);
                        this.viewPager.setCurrentItem(start);
                        this.setPosition(start);
                    } else {
                        this.setPosition(this.mLastPosition);
                    }
                } else {
                    this.setPosition(this.mLastPosition);
                }
            }

            adapter.notifyDataSetChanged();
            this.start();
            if (this.hideIndicator) {
                this.indicator.setVisibility(GONE);
            }

        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void start() {
        if (this.getVisibility() == VISIBLE) {
            if (this.adsList.size() > 1) {
                this.viewPager.startAutoScroll();
            }
        }
    }

    public void setPageMarginForVP(int abs) {
        if (this.viewPager != null) {
            this.viewPager.setPageMargin(abs);
        }

    }

    /**
     * The pager's parent in the inflated layout must be a RelativeLayout, or the cast throws, and
     * that parent stops clipping whatever value is passed.
     */
    public void setClipChildrenForVP(boolean clipChildren) {
        if (this.viewPager != null) {
            this.viewPager.setClipChildren(clipChildren);
            ((RelativeLayout)this.viewPager.getParent()).setClipChildren(false);
        }

    }

    public void setOffscreenPageLimitForVP(int limit) {
        if (this.viewPager != null) {
            this.viewPager.setOffscreenPageLimit(limit);
        }

    }

    public void setPageTransformerForVP(ViewPager.PageTransformer pageTransformer) {
        if (this.viewPager != null) {
            this.viewPager.setPageTransformer(false, pageTransformer);
        }

    }

    public PagerIndicator getIndicator() {
        return this.indicator;
    }

    public void setListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Logs every event and records the drag direction, then leaves the return value to the
        // default dispatch.
        CoreCourseLogger.logInfo(this, "ev: %s", ev);
        this.handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The action codes are MotionEvent's down (0), up (1), move (2) and cancel (3), and the raw
     * screen coordinates it uses do not depend on this view's own position.
     */
    private void handleTouch(MotionEvent ev) {
        int action = ev.getAction();
        float x = ev.getRawX();
        float y = ev.getRawY();
        switch(action) {
            case 0:
                this.downX = x;
                this.downY = y;
                break;
            case 1:
            case 3:
                this.downX = this.downY = 0.0F;
                this.setParentTouchDisabled(false);
                break;
            case 2:
                // A move whose horizontal distance exceeds its vertical one, such as dx 30 and dy
                // 10, claims the gesture for the pager, and otherwise the ancestors may take it
                // again.
                int diffX = (int)(x - this.downX);
                int diffY = (int)(y - this.downY);
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    this.setParentTouchDisabled(true);
                } else {
                    this.setParentTouchDisabled(false);
                }
        }

    }

    /**
     * Besides asking the direct parent not to intercept, it walks every ancestor and disables each
     * SwipeRefreshLayout during a horizontal drag, then re-enables them on release or on vertical
     * movement.
     */
    private void setParentTouchDisabled(boolean value) {
        CoreCourseLogger.logInfo(this, "disable: %B", value);
        ViewParent parent = this.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(value);
        }

        LMSwipeRefreshLayout.setEnabledRecursively(parent, !value);
    }

    private float downX;
    private float downY;

    public interface OnBannerClickListener {
        void onBannerClick(int position, AdsModel adsModel);
    }
}
