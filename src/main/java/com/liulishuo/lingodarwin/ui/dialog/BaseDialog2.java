/*
 * Shows a full-screen guide overlay that spotlights one view and turns taps on the overlay into
 * clicks on that view or on extra registered views. showHighlight inflates the layout from
 * getLayoutId, hands the target view and its position (minus the scroll of getScrollView when one
 * is given) to the GuideView, and installs the touch handling; subclasses fill in descView once
 * onLayoutReady fires. setHighlightEnabled only takes effect if called before showHighlight, while
 * clickable views are read at tap time. A matched tap clicks the view and dismisses; other taps
 * dismiss only when isCancelable is overridden to return true.
 */
package com.liulishuo.lingodarwin.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.ui.widget.GuideView;

import java.util.LinkedList;

public abstract class BaseDialog2 extends BaseDialog {

    protected GuideView guideView;
    protected TextView descView;

    /**
     * Read only inside showHighlight, so it has to be set before init or showHighlight.
     */
    private boolean highlightEnabled;

    /**
     * When non-empty, these views replace the highlighted view as the only tap targets.
     */
    private LinkedList<View> clickableViews = new LinkedList<>();

    public BaseDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void init(View highLightView) {
        showHighlight(highLightView, true);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showHighlight(View highLightView, boolean isClickable) {
        // Prepared before setContentView so the overlay covers the whole window.
        DialogWindowKt.prepareFullScreen(this);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getLayoutId(), null);

        guideView = view.findViewById(LingoDarwinResources.IdRes2.guide_view);
        guideView.setOnLayoutListener(new GuideView.OnLayoutListener() {
            @Override
            public void onLayoutComplete() {
                onLayoutReady();
            }
        });
        guideView.setHighLightViewBackgroundEnabled(highlightEnabled);
        descView = view.findViewById(LingoDarwinResources.IdRes2.desc_view);
        final int locationX = DensityUtil.getLocationX(highLightView);
        final int locationY;
        // Subtracting the scroll offset places the highlight where the view currently appears,
        // e.g. a view at y 900 in content scrolled by 300 is drawn at 600.
        if (getScrollView() != null) {
            locationY = DensityUtil.getLocationY(highLightView) - getScrollView().getScrollY();
        } else {
            locationY = DensityUtil.getLocationY(highLightView);
        }

        guideView.setHighLightView(highLightView);
        guideView.setHighLightX(locationX);
        guideView.setHighLightY(locationY);

        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float rawX = event.getX();
                    float rawY = event.getY();

                    // With no extra targets, only the highlighted view's rectangle counts as a
                    // hit, and only when isClickable was passed as true.
                    if (clickableViews == null || clickableViews.size() == 0) {
                        RectF rectF = new RectF(locationX, locationY,
                            locationX + highLightView.getWidth(),
                            locationY + highLightView.getHeight());

                        // The real view is clicked first and the dialog dismissed after, so its
                        // click handler runs while the overlay is still showing.
                        if (rectF.contains(rawX, rawY) && isClickable) {
                            highLightView.performClick();
                            dismiss();
                        } else // 点击空白或不可点击的高亮区域 -> 关闭dialog
                        {
                            if (BaseDialog2.this.isCancelable()) {
                                dismiss();
                            }
                        }
                    } else { // 有clickableViews -> 只能点击clickableViews, 点其他的就是点空白
                        handleTouch(rawX, rawY);
                    }
                }
                // Every touch is consumed, so nothing below the overlay receives it.
                return true;
            }
        });

        setContentView(view);
    }

    /**
     * Tries the registered views in insertion order and clicks only the first whose visible
     * rectangle contains the point; if none match, the tap counts as a tap on empty space.
     */
    private void handleTouch(float rawX, float rawY) {
        for (int i = 0; i < clickableViews.size(); i++) {
            View view = clickableViews.get(i);
            Rect tempRect = new Rect();
            view.getGlobalVisibleRect(tempRect);

            if (tempRect.contains((int) rawX, (int) rawY)) {
                view.performClick();
                dismiss();
                return;
            }
        }

        if (isCancelable()) {
            dismiss();
        }
    }

    /**
     * Add views that can be clickable.
     */
    public void addClickableView(View view) {
        clickableViews.add(view);
    }

    public int getLayoutId() {
        return LingoDarwinResources.LayoutRes2.dialog_guide;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    protected abstract void onLayoutReady();

    public View getScrollView() {
        return null;
    }

    /**
     * Defaults to false, so taps outside any target leave the dialog open unless a subclass
     * overrides this.
     */
    public boolean isCancelable() {
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the list on detach stops the dialog from holding on to the registered views
        // once it is gone.
        guideView.clear();
        clickableViews.clear();
    }
}
