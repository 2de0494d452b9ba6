/*
 * Span that replaces the paint's typeface with a fixed one, both when text is measured and when it
 * is drawn. Styles the old typeface had but the new one lacks are simulated, so bold or italic
 * from surrounding spans survives the swap.
 */
package com.liulishuo.lingodarwin.word.widget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

public class CustomTypefaceSpan extends MetricAffectingSpan {

    @NonNull
    private final Typeface typeface;

    public CustomTypefaceSpan(@NonNull Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }

    private void applyTypeface(Paint paint) {
        Typeface oldTypeface = paint.getTypeface();
        // A paint with no typeface counts as style 0, so nothing gets simulated.
        int oldStyle = oldTypeface != null ? oldTypeface.getStyle() : 0;
        // 旧字体有而新字体没有的样式，用模拟方式补上
        int changeToStyle = oldStyle & ~typeface.getStyle();
        // Example: old BOLD_ITALIC (3) and new typeface BOLD (1) give 3 & ~1 = 2, so only italic
        // is faked.
        if ((changeToStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((changeToStyle & Typeface.ITALIC) != 0) {
            // A negative horizontal skew slants glyphs to the right, imitating italic.
            paint.setTextSkewX(-0.25f);
        }

        // This is set after the fake flags, which stay on the paint alongside the new typeface.
        paint.setTypeface(typeface);

    }
}
