/*
 * A ScrollView whose touch handling can be switched off. With touchable false, dispatchTouchEvent
 * returns false before the event reaches the scroll view or its children, so the whole gesture is
 * refused.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * {@link ScrollView} that can only handle touch events when {@link HandleTouchScrollView#touchable}
 * is <code>true</code>.
 */
public class HandleTouchScrollView extends ScrollView {
    private boolean touchable = true;

    public HandleTouchScrollView(Context context) {
        super(context);
    }

    public HandleTouchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Short-circuit: super is not called at all while untouchable.
        return touchable && super.dispatchTouchEvent(ev);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
