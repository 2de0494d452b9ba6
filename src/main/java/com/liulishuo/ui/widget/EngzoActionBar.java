package com.liulishuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's action bar: a {@link CommonHeadView} (back button and title) at the top of a screen.
 */
public class EngzoActionBar extends CommonHeadView {
    public EngzoActionBar(Context context) {
        super(context);
    }

    public EngzoActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EngzoActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
