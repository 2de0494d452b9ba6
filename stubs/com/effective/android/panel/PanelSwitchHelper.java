// Stand-in for PanelSwitchHelper (com.effective.android.panel), not served: shows the soft keyboard for the first input under a root view and tells its listeners when the keyboard
// shows and goes.
package com.effective.android.panel;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;

import java.util.ArrayList;
import java.util.List;

public class PanelSwitchHelper {
    private static final int STATE_NONE = 0;
    private static final int STATE_KEYBOARD = 1;

    private final Window window;
    private final View root;
    private final List<OnPanelChangeListener> listeners;
    private final boolean logTrack;
    private int state = STATE_NONE;

    private PanelSwitchHelper(Builder builder) {
        this.window = builder.window;
        this.root = builder.root;
        this.listeners = builder.listeners;
        this.logTrack = builder.logTrack;
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboard();
            }
        });
    }

    /** The keyboard is out when the window's visible frame is shorter than the screen by more than a quarter. */
    private void checkKeyboard() {
        Rect visible = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(visible);
        int screenHeight = window.getDecorView().getRootView().getHeight();
        boolean keyboardShown = screenHeight > 0 && screenHeight - visible.height() > screenHeight / 4;
        if (keyboardShown && state != STATE_KEYBOARD) {
            setState(STATE_KEYBOARD);
        } else if (!keyboardShown && state == STATE_KEYBOARD) {
            setState(STATE_NONE);
        }
    }

    private void setState(int newState) {
        state = newState;
        if (logTrack) {
            Log.d("PanelSwitchHelper", newState == STATE_KEYBOARD ? "keyboard" : "none");
        }
        // Only onKeyboard and onNone are ever called in this stub; the library also calls onPanel
        // when one of its panels takes the keyboard's place.
        for (OnPanelChangeListener listener : listeners) {
            if (newState == STATE_KEYBOARD) {
                listener.onKeyboard();
            } else {
                listener.onNone();
            }
        }
    }

    /** Focuses the first input and shows the keyboard. */
    public void toKeyboardState() {
        // This stub takes the first EditText found depth-first under root; the library uses the
        // input bound to its own panel layout.
        EditText input = findInput(root);
        if (input == null) {
            return;
        }
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the keyboard; nothing is shown under the input. */
    public void resetState() {
        InputMethodManager imm = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
        }
        state = STATE_NONE;
    }

    private static EditText findInput(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findInput(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static class Builder {
        private final Window window;
        private final View root;
        private final List<OnPanelChangeListener> listeners = new ArrayList<>();
        private boolean logTrack;

        public Builder(Window window, View root) {
            this.window = window;
            this.root = root;
        }

        public Builder addPanelChangeListener(OnPanelChangeListener listener) {
            listeners.add(listener);
            return this;
        }

        public Builder logTrack(boolean logTrack) {
            this.logTrack = logTrack;
            return this;
        }

        public PanelSwitchHelper build() {
            return build(false);
        }

        /** With {@code showKeyboard} the keyboard comes up at once. */
        public PanelSwitchHelper build(boolean showKeyboard) {
            PanelSwitchHelper helper = new PanelSwitchHelper(this);
            if (showKeyboard) {
                helper.toKeyboardState();
            }
            return helper;
        }
    }
}
