package com.liulishuo.lingodarwin.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose text is centred while it fits on one line and starts at the left edge once it
 * wraps, so that several lines read as a block. The vertical gravity stays as set.
 */
public class SingleCenterTextView extends TextView {

    public SingleCenterTextView(Context context) {
        this(context, null);
    }

    public SingleCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SingleCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        int horizontal = layout.getLineCount() <= 1 ? Gravity.CENTER_HORIZONTAL : Gravity.START;
        int gravity = (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) | horizontal;
        if (gravity != getGravity()) {
            setGravity(gravity);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
