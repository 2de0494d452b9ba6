/*
 * Text view that installs its own FlingTouchListener as its touch listener when constructed and
 * forwards setFlingListener to it.
 */
package com.liulishuo.lingodarwin.exercise.match.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SwipeText extends AppCompatTextView {
    private FlingTouchListener gestureHandler;

    public SwipeText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // init runs from the constructor, so gestureHandler is set before any setFlingListener
        // call can reach it.
        this.gestureHandler = new FlingTouchListener();
        setOnTouchListener(this.gestureHandler);
    }

    public void setFlingListener(FlingTouchListener.FlingListener listener) {
        this.gestureHandler.setFlingListener(listener);
    }
}
