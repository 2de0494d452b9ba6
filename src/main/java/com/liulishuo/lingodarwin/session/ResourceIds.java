package com.liulishuo.lingodarwin.session;

import com.liulishuo.lingodarwin.R;

/**
 * The session part's resources by the names that ResourceIds's callers use: each member is the R
 * entry of the same name.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class Styleable {
        private Styleable() {
        }
        public static final int[] CornerTextView = R.styleable.CornerTextView;
        public static final int CornerTextView_src = R.styleable.CornerTextView_src;
        public static final int CornerTextView_text = R.styleable.CornerTextView_text;
        public static final int CornerTextView_textColor = R.styleable.CornerTextView_textColor;
        public static final int CornerTextView_textSize = R.styleable.CornerTextView_textSize;
    }
}
