/*
 * Callback for a size change; it receives height first, then width.
 */
package com.liulishuo.lingodarwin.center.util;

public interface SizeChangeListener {
    void onSizeChanged(int mViewHeight, int mViewWidth);
}
