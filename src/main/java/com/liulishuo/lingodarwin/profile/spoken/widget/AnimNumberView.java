package com.liulishuo.lingodarwin.profile.spoken.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.liulishuo.ui.widget.CustomFontTextView;

/**
 * Text view that shows an integer; setValue just writes its decimal form as the text, with no
 * animation.
 */
public class AnimNumberView extends CustomFontTextView {

    public AnimNumberView(Context context) {
        super(context);
    }

    public AnimNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The text is replaced immediately, so 42 shows as "42".
     */
    public void setValue(int value) {
        setText(String.valueOf(value));
    }
}
