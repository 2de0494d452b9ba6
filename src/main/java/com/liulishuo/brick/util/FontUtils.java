package com.liulishuo.brick.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from font files in the app's assets, each loaded once and kept.
 */
public class FontUtils {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    /** The typeface of the asset at {@code path}; null when there is no such font. */
    public static Typeface getTypeface(String path, Context context) {
        if (path == null || context == null) {
            return null;
        }
        synchronized (CACHE) {
            Typeface typeface = CACHE.get(path);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), path);
                } catch (RuntimeException e) {
                    return null;
                }
                CACHE.put(path, typeface);
            }
            return typeface;
        }
    }

    /** Sets the font asset {@code path} on the text view; the view keeps its font when it is missing. */
    public static void applyFont(TextView textView, String path) {
        if (textView == null) {
            return;
        }
        Typeface typeface = getTypeface(path, textView.getContext());
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    public static void setFont(TextView textView, String path) {
        applyFont(textView, path);
    }
}
