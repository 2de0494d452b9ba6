/*
 * Reports soft-keyboard height and show/hide changes to a KeyboardListener by watching layout
 * passes of an activity's content view. On each pass it measures the window's visible frame. It
 * then compares that with the height of the content view's parent, first for the height and then
 * for visibility. The registered layout listener is the only thing keeping the observer reachable,
 * so attach returns nothing.
 */
package com.liulishuo.overlord.corecourse.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.liulishuo.lingodarwin.center.util.KeyboardUtil;
import com.liulishuo.overlord.corecourse.migrate.AppContext;

public class KeyboardHeightObserver {
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    /**
     * Starts false, so the first pass that finds a gap fires onKeyboardShown.
     */
    private boolean keyboardVisible;
    /**
     * Zero until the first layout pass; after that it only marks that the first pass has happened.
     */
    private int fullHeight = 0;
    private KeyboardListener callback;

    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();

        void onHeightChanged(int keyboardHeight);
    }

    public static void attach(Activity activity, KeyboardListener callback) {
        new KeyboardHeightObserver(activity, callback);
    }

    private KeyboardHeightObserver(Activity activity, KeyboardListener callback) {
        this.callback = callback;
        final FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int frameHeight = getVisibleFrameHeight();
                dispatchHeight(frameHeight);
                dispatchVisibility(frameHeight);
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void dispatchHeight(int frameHeight) {
        // The first pass computes no gap and reports the panel height KeyboardUtil already holds.
        if (fullHeight == 0) {
            fullHeight = frameHeight;
            if (callback != null) {
                callback.onHeightChanged(KeyboardUtil.getPanelHeight(
                        AppContext.getContext()));
            }
        } else {
            if (contentView == null) {
                return;
            }
            View parent = (View) contentView.getParent();
            if (parent == null) {
                return;
            }
            // Example: a 2000 px parent and a 1200 px visible frame give a gap of 800; zero or
            // negative gaps are dropped.
            int height = parent.getHeight() - frameHeight;
            if (height <= 0 ) {
                return;
            }

            // The listener hears only when saveKeyboardHeight returns true, and it gets
            // KeyboardUtil's panel height, not the raw gap.
            if (KeyboardUtil.saveKeyboardHeight(height)) {
                if (callback != null) {
                    callback.onHeightChanged(KeyboardUtil.getPanelHeight(
                            AppContext.getContext()));
                }
            }
        }
    }

    private void dispatchVisibility(int frameHeight) {
        View parent = (View) contentView.getParent();
        if (parent == null) {
            return;
        }

        boolean visibility = parent.getHeight() != frameHeight;

        // Fires only on a change, so repeated passes with the keyboard still up stay silent.
        if (keyboardVisible != visibility) {
            if (callback != null) {
                if (visibility) {
                    callback.onKeyboardShown();
                } else {
                    callback.onKeyboardHidden();
                }
            }
        }
        keyboardVisible = visibility;
    }

    // 获取可显示区域高度
    private int getVisibleFrameHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
