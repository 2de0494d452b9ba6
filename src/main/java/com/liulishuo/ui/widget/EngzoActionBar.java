package com.liulishuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The app's action bar: a {@link CommonHeadView} (back button and title) at the top of a screen,
 * with a small spinner at the end that shows while the screen loads.
 */
public class EngzoActionBar extends CommonHeadView {
    private ProgressBar loadingView;

    public EngzoActionBar(Context context) {
        super(context);
    }

    public EngzoActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EngzoActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading() {
        if (loadingView == null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    getResources().getDisplayMetrics());
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
