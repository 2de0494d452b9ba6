/*
 * Draws an emoji drawable inside text and lets its vertical position be shifted by an adjustable
 * offset. draw places the drawable so the bottom of its bounds meets the line bottom, adds the
 * offset, and in baseline alignment lifts it by the font descent. loadDrawable caches the drawable
 * through a weak reference and fetches it again from ImageSpan once that reference is cleared.
 */
package com.liulishuo.ui.widget.emoji.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class EmojiSpan extends ImageSpan {
    private WeakReference<Drawable> cachedDrawable;
    private int verticalOffset;
    private boolean offsetEnabled;
    private int defaultVerticalOffset;

    public EmojiSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
        verticalOffset = 0;
        offsetEnabled = false;
        defaultVerticalOffset = 0;
    }

    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    public void resetVerticalOffset() {
        // defaultVerticalOffset is 0 from the constructor, so this undoes any earlier
        // setVerticalOffset.
        this.verticalOffset = this.defaultVerticalOffset;
    }

    public boolean isOffsetEnabled() {
        return offsetEnabled;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = loadDrawable();
        canvas.save();
        // Example: bottom 100 with bounds bottom 40 gives 60, an offset of 5 makes 65, and a
        // descent of 8 brings the baseline case to 57.
        int transY = bottom - b.getBounds().bottom;
        transY += this.verticalOffset;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // lift the drawable onto the baseline when the text contains letters or digits
            boolean hasLetterOrDigit = false;
            CharSequence charSequence = text;
            for (int i = 0, len = charSequence.length(); i < len; ++i) {
                if (Character.isLetterOrDigit(charSequence.charAt(i))) {
                    hasLetterOrDigit = true;
                    break;
                }
            }
            if (hasLetterOrDigit) {
                transY -= paint.getFontMetricsInt().descent;
            }
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        // Pairs with the save above so the translate does not carry over into later drawing on
        // this canvas.
        canvas.restore();

    }

    private Drawable loadDrawable() {
        Drawable d = null;
        if (cachedDrawable != null) {
            d = cachedDrawable.get();
        }
        // Runs on first use and again whenever the garbage collector has cleared the weak
        // reference.
        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }
        return d;
    }
}
