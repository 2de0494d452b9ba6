/*
 * Takes over touch handling only for a release on the right drawable. When a listener is set, a
 * right compound drawable exists and an ACTION_UP falls in the strip at the right end, the event
 * is consumed and the listener called; every other touch goes to the normal text view handling.
 */
package com.liulishuo.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that tells its listener when a touch is released on its right compound drawable
 * (e.g. the close mark of a tip).
 */
public class DrawableTextView extends AppCompatTextView {

    public interface DrawableListener {
        void onRightClicked(View view, Drawable right);
    }

    private DrawableListener drawableListener;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableListener(DrawableListener listener) {
        this.drawableListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Compound drawables come as left, top, right, bottom, so index 2 is the right one, null
        // when none is set.
        Drawable right = getCompoundDrawables()[2];
        // The hit strip is the right padding plus the drawable's bounds width, measured from the
        // right edge: width 300, padding 10, drawable 24 gives x >= 266.
        if (drawableListener != null && right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            drawableListener.onRightClicked(this, right);
            // The release does not reach super.onTouchEvent, so the view's ordinary click is not
            // performed for it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
