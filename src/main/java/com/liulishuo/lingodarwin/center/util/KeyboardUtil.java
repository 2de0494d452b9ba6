/*
 * Static helpers that show, hide and toggle the soft keyboard through InputMethodManager, and that
 * track the keyboard height used to size a panel. The height values live in static fields shared
 * by every caller. saveKeyboardHeight stores a measured height in memory and in
 * CommonSharedPreferences, and getKeyboardHeight reads it back. getPanelHeight clamps that height
 * between minimum and maximum dimensions loaded from resources. A nested KeyboardPrefs class
 * supplies a separately named preference store with a settable singleton.
 */
package com.liulishuo.lingodarwin.center.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.ResourceIds;
import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences;
import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences;

public class KeyboardUtil {

    /**
     * Cached keyboard height in pixels, where 0 means not loaded yet; getKeyboardHeight and
     * saveKeyboardHeight both write it.
     */
    private static int keyboardHeight;
    /**
     * Read once from resources and reused; 0 means not read yet, so a resource value of 0 would be
     * read again on every call.
     */
    private static int minPanelHeight;
    private static int maxPanelHeight;
    /**
     * Last height passed to saveKeyboardHeight, used to skip writing the same value twice; it
     * starts at 0.
     */
    private static int lastSavedKeyboardHeight;

    /**
     * Uses the application window token, so any view attached to the window works. Returns what
     * the input method reports, and false when the service is missing or any exception is thrown.
     */
    public static boolean hideKeyboard(View anyViewInKeyboardActiveWindow) {
        boolean res = false;
        try {
            InputMethodManager imm = (InputMethodManager) anyViewInKeyboardActiveWindow.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return false;
            }
            res =
                imm.hideSoftInputFromWindow(anyViewInKeyboardActiveWindow.getApplicationWindowToken(),
                                            0);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.d("KeyBoardUtil", "hide VKB exception %s", e);
        }
        AppLogger.e("KeyBoardUtil", "hide VKB result %B", res);
        return res;
    }

    public static void showKeyboard(View focusedEditText) {
        // showKeyboardWithFlags puts its flags into showSoftInput's third argument, so the input
        // method receives 0 as flags here.
        showKeyboardWithFlags(focusedEditText, InputMethodManager.SHOW_FORCED);
    }

    public static void showKeyboardDelayed(@NonNull final EditText editText) {
        // Runs 300 ms later on the view's message queue: focus is requested first, then an
        // implicit show; showSoftInput still returns quietly if the view has no window token by
        // then.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT, 1);
            }
        }, 300L);
    }

    // The third argument is not used; only the flags are passed on to the input method.
    private static void showSoftInput(View focusedEditText, int flags, int resultHidden) {
        // Each guard returns without showing: a null view, no input method service, or a view with
        // no window token because it is not attached to a window.
        if (focusedEditText == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) focusedEditText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (focusedEditText.getWindowToken() == null) {
            return;
        }
        imm.showSoftInput(focusedEditText, flags);
    }

    private static void showKeyboardWithFlags(View focusedEditText, int flags) {
        showSoftInput(focusedEditText, 0, flags);
    }

    public static void toggleKeyboard(Activity activity) {
        // Needs a focused view that is attached to a window; otherwise it returns without
        // toggling.
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focusedEditText = activity.getCurrentFocus();
        if (focusedEditText == null) {
            return;
        }
        if (focusedEditText.getWindowToken() == null) {
            return;
        }
        // The toggle runs 300 ms later through the focused view's queue, with
        // RESULT_UNCHANGED_SHOWN as show flags and the literal 2 as hide flags.
        focusedEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, 2);
            }
        }, 300);
    }

    /**
     * Reads the height once from CommonSharedPreferences (saveKeyboardHeight keeps it current) and
     * falls back to the minimum panel height. A stored 0 makes it read again on every call.
     */
    public static int getKeyboardHeight(Context context) {
        if (keyboardHeight == 0) {
            // Same key and store that saveKeyboardHeight writes to.
            keyboardHeight =
                CommonSharedPreferences.getInstance().getInt("sp.keybord.height", getMinPanelHeight(context));
        }
        return keyboardHeight;
    }

    public static int getPanelHeight(Context context) {
        // Clamps the keyboard height into the range from minimum to maximum panel height. With min
        // 200, max 400 and keyboard 500, max(200, 500) is 500 and min(400, 500) gives 400; a
        // keyboard of 150 gives 200.
        return Math.min(getMaxPanelHeight(context),
                        Math.max(getMinPanelHeight(context), getKeyboardHeight(context)));
    }

    public static int getMaxPanelHeight(Context context) {
        // Read once as a pixel size from the dimen resource, then served from the static field.
        if (maxPanelHeight == 0) {
            maxPanelHeight =
                context.getResources().getDimensionPixelSize(ResourceIds.dimen.max_panel_height);
        }
        return maxPanelHeight;
    }

    public static int getMinPanelHeight(Context context) {
        if (minPanelHeight == 0) {
            minPanelHeight =
                context.getResources().getDimensionPixelSize(ResourceIds.dimen.min_panel_height);
        }
        return minPanelHeight;
    }

    public static boolean saveKeyboardHeight(int height) {
        // The repeat check comes before the negative check; because lastSavedKeyboardHeight starts
        // at 0, a first call with 0 returns false and writes nothing.
        if (lastSavedKeyboardHeight == height) {
            return false;
        }
        if (height < 0) {
            return false;
        }
        // Memory is updated before the preference write, so getKeyboardHeight returns the new
        // height even if putInt reports false.
        lastSavedKeyboardHeight = height;
        keyboardHeight = height;
        // The result is whatever putInt reports, under the same key that getKeyboardHeight reads.
        return CommonSharedPreferences.getInstance().putInt("sp.keybord.height", height);
    }

    /**
     * Preference store named "dw.keyboard" that reports false for isUserScoped. getInstance
     * returns null until setInstance is called, and the height methods above use
     * CommonSharedPreferences, not this class.
     */
    public static class KeyboardPrefs extends BaseSharedPreferences {
        private static KeyboardPrefs instance;
        private Context context;

        public KeyboardPrefs(Context context) {
            super("dw.keyboard");
            this.context = context;
        }

        public static void setInstance(KeyboardPrefs instance) {
            KeyboardPrefs.instance = instance;
        }

        public static KeyboardPrefs getInstance() {
            return instance;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        protected boolean isUserScoped() {
            return false;
        }
    }
}
