package com.liulishuo.lingodarwin.center.util;

import kotlin.Metadata;

/**
 * Callback for a view size change. Height comes before width.
 */
@Metadata
public interface SizeChangeListener {
    void onSizeChanged(int mViewHeight, int mViewWidth);
}
