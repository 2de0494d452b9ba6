// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served: a layout that holds a header, its content and a
// footer; pulling the content down past the header refreshes, pulling it up past the footer loads more.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int REBOUND_DURATION = 250;

    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private View contentView;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableHeaderTranslationContent = true;
    private boolean enableFooterTranslationContent = true;
    private boolean enableAutoLoadmore = true;
    private boolean enableOverScrollBounce = true;
    private boolean enablePureScrollMode = false;
    private boolean enableScrollContentWhenLoaded = true;
    private boolean enableLoadmoreWhenContentNotFull = true;
    private float dragRate = 0.5f;
    private float headerMaxDragRate = 2.5f;
    private float footerMaxDragRate = 2.5f;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    private RefreshState state = RefreshState.None;
    /** Offset of the content: down positive (header shown), up negative (footer shown). */
    private int spinner;
    private int headerHeight;
    private int footerHeight;
    private boolean initialized;
    private ValueAnimator reboundAnimator;

    private final int touchSlop;
    private float touchDownY;
    private int touchDownSpinner;
    private boolean dragging;
    /** The content was scrolled by this gesture (it moved past the touch slop). */
    private boolean contentScrolled;

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel animSpinner(int offset) {
            animateSpinner(offset, null);
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // XML attributes go only to ViewGroup here, unlike the library, which reads its own srl
        // attributes (drag rates, enable flags and the like) in this constructor; in this stub
        // every setting keeps its field default until a setter is called.
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    // ---- children ----

    /** Header: a RefreshHeader child before the content; footer: a RefreshFooter child after it; content: the rest. */
    private void findChildren() {
        contentView = null;
        refreshHeader = null;
        refreshFooter = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshInternal)) {
                if (contentView == null) {
                    contentView = child;
                }
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean beforeContent = contentView == null || i < indexOfChild(contentView);
            if (beforeContent && child instanceof RefreshHeader && refreshHeader == null) {
                refreshHeader = (RefreshHeader) child;
            } else if (!beforeContent && child instanceof RefreshFooter && refreshFooter == null) {
                refreshFooter = (RefreshFooter) child;
            } else if (contentView == null && child instanceof RefreshHeader && refreshHeader == null) {
                refreshHeader = (RefreshHeader) child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        findChildren();
        initialized = false;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        findChildren();
        initialized = false;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return refreshHeader;
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return refreshFooter;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == contentView) {
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(
                        Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
            } else {
                LayoutParams lp = child.getLayoutParams();
                int heightSpec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
                child.measure(childWidthSpec, heightSpec);
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        int newHeaderHeight = refreshHeader == null ? 0 : refreshHeader.getView().getMeasuredHeight();
        int newFooterHeight = refreshFooter == null ? 0 : refreshFooter.getView().getMeasuredHeight();
        if (!initialized || newHeaderHeight != headerHeight || newFooterHeight != footerHeight) {
            headerHeight = newHeaderHeight;
            footerHeight = newFooterHeight;
            initialized = true;
            if (refreshHeader != null) {
                refreshHeader.onInitialized(kernel, headerHeight, (int) (headerHeight * headerMaxDragRate));
            }
            if (refreshFooter != null && refreshFooter != refreshHeader) {
                refreshFooter.onInitialized(kernel, footerHeight, (int) (footerHeight * footerMaxDragRate));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = b - t;
        int contentOffset = 0;
        if (spinner > 0 && enableHeaderTranslationContent) {
            contentOffset = spinner;
        } else if (spinner < 0 && enableFooterTranslationContent) {
            contentOffset = spinner;
        }
        if (contentView != null && contentView.getVisibility() != GONE) {
            contentView.layout(left, top + contentOffset, left + contentView.getMeasuredWidth(),
                    top + contentOffset + contentView.getMeasuredHeight());
        }
        if (refreshHeader != null) {
            View header = refreshHeader.getView();
            int headerTop = spinnerTop(refreshHeader.getSpinnerStyle(), spinner - headerHeight, 0);
            header.layout(left, headerTop, left + header.getMeasuredWidth(), headerTop + header.getMeasuredHeight());
        }
        if (refreshFooter != null && refreshFooter != refreshHeader) {
            View footer = refreshFooter.getView();
            int footerTop = spinnerTop(refreshFooter.getSpinnerStyle(), height + spinner, height - footerHeight);
            footer.layout(left, footerTop, left + footer.getMeasuredWidth(), footerTop + footer.getMeasuredHeight());
        }
    }

    private static int spinnerTop(SpinnerStyle style, int moving, int fixed) {
        return style == SpinnerStyle.FixedBehind || style == SpinnerStyle.FixedFront ? fixed : moving;
    }

    // ---- dragging ----

    private boolean canRefresh() {
        return enableRefresh && refreshHeader != null && (state == RefreshState.None || state.isHeader());
    }

    private boolean canLoadmore() {
        if (!enableLoadmore || refreshFooter == null || !(state == RefreshState.None || state.isFooter())) {
            return false;
        }
        if (!enableLoadmoreWhenContentNotFull && contentView != null
                && !contentView.canScrollVertically(-1) && !contentView.canScrollVertically(1)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                touchDownSpinner = spinner;
                dragging = false;
                contentScrolled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - touchDownY;
                if (Math.abs(dy) > touchSlop) {
                    contentScrolled = true;
                    if (dy > 0 && contentView != null && !contentView.canScrollVertically(-1) && (canRefresh() || spinner < 0)) {
                        dragging = true;
                    } else if (dy < 0 && contentView != null && !contentView.canScrollVertically(1) && (canLoadmore() || spinner > 0)) {
                        dragging = true;
                    }
                    if (dragging) {
                        touchDownY = ev.getY();
                        touchDownSpinner = spinner;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // the user scrolled the content to its end: load more without a pull
                if (!dragging && contentScrolled && enableAutoLoadmore && state == RefreshState.None && contentView != null
                        && contentView.canScrollVertically(-1) && !contentView.canScrollVertically(1) && canLoadmore()) {
                    startLoadmore();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                touchDownSpinner = spinner;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // The content follows the finger linearly at getDragRate and stops hard at the max
                // drag height in moveSpinner. The library instead damps the pull more and more
                // once it passes the header or footer height.
                moveSpinner(touchDownSpinner + (int) ((ev.getY() - touchDownY) * getDragRate()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Moves the content while dragged and tells the header or footer how far it is out. */
    private void moveSpinner(int offset) {
        if (state == RefreshState.Refreshing || state == RefreshState.Loading
                || state == RefreshState.RefreshFinish || state == RefreshState.LoadFinish) {
            return;
        }
        if (offset > 0) {
            if (!canRefresh()) {
                offset = 0;
            }
            offset = Math.min(offset, (int) (headerHeight * headerMaxDragRate));
        } else if (offset < 0) {
            if (!canLoadmore()) {
                offset = 0;
            }
            offset = Math.max(offset, -(int) (footerHeight * footerMaxDragRate));
        }
        setSpinner(offset, true);
        if (offset > 0 && !enablePureScrollMode) {
            setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (offset < 0 && !enablePureScrollMode) {
            setState(-offset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadmore();
        } else if (state == RefreshState.PullDownToRefresh) {
            setState(RefreshState.PullDownCanceled);
            animateSpinner(0, RefreshState.None);
        } else if (state == RefreshState.PullToUpLoad) {
            setState(RefreshState.PullUpCanceled);
            animateSpinner(0, RefreshState.None);
        } else if (spinner != 0) {
            animateSpinner(0, null);
        }
    }

    /** Sets the offset, lays out again and reports pulling (while dragged) or releasing. */
    private void setSpinner(int offset, boolean byUser) {
        if (offset == spinner) {
            return;
        }
        spinner = offset;
        requestLayout();
        if (offset >= 0 && refreshHeader != null && headerHeight > 0) {
            float percent = offset * 1f / headerHeight;
            int extend = (int) (headerHeight * (headerMaxDragRate - 1));
            if (byUser) {
                refreshHeader.onPulling(percent, offset, headerHeight, extend);
                if (multiPurposeListener != null) {
                    multiPurposeListener.onHeaderPulling(refreshHeader, percent, offset, headerHeight, extend);
                }
            } else {
                refreshHeader.onReleasing(percent, offset, headerHeight, extend);
                if (multiPurposeListener != null) {
                    multiPurposeListener.onHeaderReleasing(refreshHeader, percent, offset, headerHeight, extend);
                }
            }
        }
        if (offset <= 0 && refreshFooter != null && footerHeight > 0) {
            float percent = -offset * 1f / footerHeight;
            int extend = (int) (footerHeight * (footerMaxDragRate - 1));
            if (byUser) {
                refreshFooter.onPullingUp(percent, -offset, footerHeight, extend);
                if (multiPurposeListener != null) {
                    multiPurposeListener.onFooterPulling(refreshFooter, percent, -offset, footerHeight, extend);
                }
            } else {
                refreshFooter.onPullReleasing(percent, -offset, footerHeight, extend);
                if (multiPurposeListener != null) {
                    multiPurposeListener.onFooterReleasing(refreshFooter, percent, -offset, footerHeight, extend);
                }
            }
        }
    }

    /** Slides the content to {@code offset}; then, when given, moves to {@code endState}. */
    private void animateSpinner(int offset, final RefreshState endState) {
        if (reboundAnimator != null) {
            reboundAnimator.cancel();
        }
        reboundAnimator = ValueAnimator.ofInt(spinner, offset);
        reboundAnimator.setDuration(REBOUND_DURATION);
        reboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        reboundAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                reboundAnimator = null;
                if (!canceled && endState != null) {
                    setState(endState);
                }
            }
        });
        reboundAnimator.start();
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        }
        if (refreshFooter != null && refreshFooter != refreshHeader) {
            refreshFooter.onStateChanged(this, oldState, newState);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, oldState, newState);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight, null);
        int extend = (int) (headerHeight * (headerMaxDragRate - 1));
        if (refreshHeader != null) {
            refreshHeader.onStartAnimator(this, headerHeight, extend);
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderStartAnimator(refreshHeader, headerHeight, extend);
            }
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight, null);
        int extend = (int) (footerHeight * (footerMaxDragRate - 1));
        if (refreshFooter != null) {
            refreshFooter.onStartAnimator(this, footerHeight, extend);
            if (multiPurposeListener != null) {
                multiPurposeListener.onFooterStartAnimator(refreshFooter, footerHeight, extend);
            }
        }
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onLoadmore(this);
        }
    }

    @Override
    public RefreshLayout autoRefresh() {
        // Refreshing starts at once in this stub. The library first waits briefly and animates the
        // header sliding down before it refreshes.
        if (state == RefreshState.None && canRefresh()) {
            startRefresh();
        }
        return this;
    }

    @Override
    public RefreshLayout autoLoadmore() {
        // Loading starts at once in this stub, with no delay and no animated pull-up first, unlike
        // the library.
        if (state == RefreshState.None && canLoadmore()) {
            startLoadmore();
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // This stub finishes with no delay. The library's no-argument finishRefresh waits until
        // the refreshing state has been shown for at least a second.
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Refreshing || refreshHeader == null) {
                    return;
                }
                int stay = refreshHeader.onFinish(SmartRefreshLayout.this, success);
                if (multiPurposeListener != null) {
                    multiPurposeListener.onHeaderFinish(refreshHeader, success);
                }
                setState(RefreshState.RefreshFinish);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, RefreshState.None);
                    }
                }, Math.max(0, stay));
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        // This stub finishes with no delay. The library's no-argument finishLoadmore waits until
        // the loading state has been shown for at least a second.
        return finishLoadmore(0, true);
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Loading || refreshFooter == null) {
                    return;
                }
                int stay = refreshFooter.onFinish(SmartRefreshLayout.this, success);
                if (multiPurposeListener != null) {
                    multiPurposeListener.onFooterFinish(refreshFooter, success);
                }
                setState(RefreshState.LoadFinish);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (success && enableScrollContentWhenLoaded && contentView != null) {
                            contentView.scrollBy(0, footerHeight);
                        }
                        animateSpinner(0, RefreshState.None);
                    }
                }, Math.max(0, stay));
            }
        }, Math.max(0, delayed));
        return this;
    }

    // ---- settings ----

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        enableHeaderTranslationContent = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterTranslationContent(boolean enable) {
        enableFooterTranslationContent = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadmore(boolean enable) {
        enableAutoLoadmore = enable;
        return this;
    }

    /** Kept for the callers; this stand-in has no fling, so there is no bounce to turn off. */
    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enable) {
        enableOverScrollBounce = enable;
        return this;
    }

    /** In pure scroll mode the content is only dragged; it never refreshes or loads. */
    @Override
    public RefreshLayout setEnablePureScrollMode(boolean enable) {
        enablePureScrollMode = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enable) {
        enableScrollContentWhenLoaded = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmoreWhenContentNotFull(boolean enable) {
        enableLoadmoreWhenContentNotFull = enable;
        return this;
    }

    @Override
    public RefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    /** The share of a finger's move that the content follows (default 0.5); subclasses may fix it. */
    protected float getDragRate() {
        return dragRate;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
        initialized = false;
        return this;
    }

    @Override
    public RefreshLayout setFooterMaxDragRate(float rate) {
        footerMaxDragRate = rate;
        initialized = false;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }
}
