/*
 * Image card that installs its own FlingTouchListener as its touch listener during construction;
 * setFlingListener hands the callback to that listener.
 */
package com.liulishuo.lingodarwin.exercise.match.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.liulishuo.overlord.corecourse.view.AutoAdapterRoundImageView;

public class SwipeCard extends AutoAdapterRoundImageView {
    private FlingTouchListener gestureHandler;

    public SwipeCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.gestureHandler = new FlingTouchListener();
        // A View holds one OnTouchListener, so a later setOnTouchListener call on this card
        // replaces the fling handling.
        setOnTouchListener(this.gestureHandler);
    }

    public void setFlingListener(FlingTouchListener.FlingListener listener) {
        this.gestureHandler.setFlingListener(listener);
    }
}
