package com.liulishuo.engzo.bell.business.widget;

import android.text.Layout;

@kotlin.Metadata
public interface TextLayoutProvider {
    Layout getLayout();

    CharSequence getText();
}
