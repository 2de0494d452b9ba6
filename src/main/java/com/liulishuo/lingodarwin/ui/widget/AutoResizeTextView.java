/*
 * Shrinks this view's text size until the text fits the laid-out content height. If even the
 * minimum size overflows, it cuts the text to end in "...". Text and size changes only raise a
 * needsResize flag, and the work happens in onLayout, which passes the content box inside the
 * compound padding to autoResize. autoResize steps the size down one pixel at a time, measuring
 * each candidate with an off-screen StaticLayout, then applies the result and notifies an optional
 * listener. Because the overridden setTextSize stores every applied size in currentTextSize, each
 * later pass starts from the last fitted size.
 */
package com.liulishuo.lingodarwin.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoResizeTextView extends SingleCenterTextView {
    private OnResizeListener resizeListener;
    /**
     * Set by text and bounds changes and cleared only at the end of a completed autoResize pass;
     * onLayout resizes when it is set even if the bounds did not change.
     */
    private boolean needsResize = false;
    /**
     * Cap in pixels on the starting size; zero or below means no cap, so the search starts from
     * currentTextSize alone.
     */
    private float maxTextSize = 0.0f;
    /**
     * Floor in pixels for the search; reaching it with text still overflowing is what triggers the
     * ellipsis.
     */
    private float minTextSize = 12.0f;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private boolean addEllipsis = true;
    private float originalTextSize;
    /**
     * Last size applied through setTextSize, including sizes chosen by autoResize, and the
     * starting point of the next search.
     */
    private float currentTextSize;

    public interface OnResizeListener {
        void onTextResized(TextView textView, float oldSize, float newSize);
    }

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.originalTextSize = getTextSize();
        this.currentTextSize = getTextSize();
    }

    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        this.needsResize = true;
        // Reapplies currentTextSize and makes it the cap, so the next pass over the new text can
        // only keep or shrink that size.
        restoreCurrentSize();
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            this.needsResize = true;
        }
    }

    public void setOnResizeListener(OnResizeListener onResizeListener) {
        this.resizeListener = onResizeListener;
    }

    public void setTextSize(float size) {
        super.setTextSize(size);
        // Storing the resulting pixel size keeps the search start in step with sizes set from
        // outside and with the size autoResize applies itself.
        this.currentTextSize = getTextSize();
    }

    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        this.currentTextSize = getTextSize();
    }

    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        this.lineSpacingMultiplier = mult;
        this.lineSpacingExtra = add;
    }

    public void setMaxTextSize(float size) {
        this.maxTextSize = size;
        requestLayout();
        invalidate();
    }

    public float getMaxTextSize() {
        return this.maxTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    public float getMinTextSize() {
        return this.minTextSize;
    }

    public void setAddEllipsis(boolean addEllipsis) {
        this.addEllipsis = addEllipsis;
    }

    public boolean getAddEllipsis() {
        return this.addEllipsis;
    }

    public void restoreCurrentSize() {
        if (this.currentTextSize > 0.0f) {
            // Unit 0 is pixels, matching the stored values; calling super bypasses the override,
            // so currentTextSize is left unchanged.
            super.setTextSize(0, this.currentTextSize);
            this.maxTextSize = this.currentTextSize;
        }
    }

    public void restoreOriginalSize() {
        if (this.originalTextSize > 0.0f) {
            // Returns to the size captured at construction and raises the cap to it, so a later
            // pass may grow text back up to that size.
            this.currentTextSize = this.originalTextSize;
            super.setTextSize(0, this.currentTextSize);
            this.maxTextSize = this.originalTextSize;
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed || this.needsResize) {
            autoResize((((r - l) - getCompoundPaddingLeft()) - getCompoundPaddingRight()), (((b - t) - getCompoundPaddingBottom()) - getCompoundPaddingTop()));
        }
        super.onLayout(changed, l, t, r, b);
    }

    public void autoResize(int width, int height) {
        CharSequence text = getText();
        // Empty text, a non-positive box or a zero current size leave everything unchanged,
        // including needsResize.
        if (text != null && text.length() != 0 && height > 0 && width > 0 && this.currentTextSize != 0.0f) {
            if (getTransformationMethod() != null) {
                text = getTransformationMethod().getTransformation(text, this);
            }
            TextPaint paint = getPaint();
            float originalTextSize = paint.getTextSize();
            float targetTextSize = this.maxTextSize > 0.0f ? Math.min(this.currentTextSize, this.maxTextSize) : this.currentTextSize;
            int textHeight = measureLayoutHeight(text, paint, width, targetTextSize);
            // Example: start 20 px, min 12, box 100 px high; if 20 and 19 measure 120 and 105 px
            // and 18 measures 95, the loop stops at 18. The max() keeps the final step from going
            // below minTextSize.
            while (textHeight > height && targetTextSize > this.minTextSize) {
                targetTextSize = Math.max(targetTextSize - 1.0f, this.minTextSize);
                textHeight = measureLayoutHeight(text, paint, width, targetTextSize);
            }
            if (this.addEllipsis && targetTextSize == this.minTextSize && textHeight > height) {
                TextPaint paint2 = new TextPaint(paint);
                paint2.setTextSize(targetTextSize);
                StaticLayout layout = new StaticLayout(text, paint2, width, Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, false);
                if (layout.getLineCount() > 0) {
                    // getLineForVertical returns the line at the bottom edge, so one less is the
                    // last line kept; below zero means no line fits and the text is emptied.
                    int lastLine = layout.getLineForVertical(height) - 1;
                    if (lastLine < 0) {
                        setText("");
                    } else {
                        int start = layout.getLineStart(lastLine);
                        int end = layout.getLineEnd(lastLine);
                        float lineWidth = layout.getLineWidth(lastLine);
                        float ellipseWidth = paint2.measureText("...");
                        int trimmedEndIndex = end;
                        // Drops characters from the end of that line until the line plus "..."
                        // fits the width, then cuts the text there and appends the ellipsis.
                        while (((float) width) < lineWidth + ellipseWidth) {
                            trimmedEndIndex--;
                            lineWidth = paint2.measureText(text.subSequence(start, trimmedEndIndex + 1).toString());
                        }
                        setText(text.subSequence(0, trimmedEndIndex) + "...");
                    }
                }
            }
            // This goes through the override, so currentTextSize becomes the fitted size; the
            // stored line spacing is applied again afterwards.
            setTextSize(0, targetTextSize);
            setLineSpacing(this.lineSpacingExtra, this.lineSpacingMultiplier);
            if (this.resizeListener != null) {
                this.resizeListener.onTextResized(this, originalTextSize, targetTextSize);
            }
            // Cleared last because a setText above runs onTextChanged and raises the flag again;
            // clearing it here stops the shortened text from forcing another pass.
            this.needsResize = false;
        }
    }

    private int measureLayoutHeight(CharSequence text, TextPaint paint, int width, float textSize) {
        // Trial sizes go to a copy, so the view's own paint keeps its size; the height includes
        // font padding.
        TextPaint paintCopy = new TextPaint(paint);
        paintCopy.setTextSize(textSize);
        return new StaticLayout(text, paintCopy, width, Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, true).getHeight();
    }
}
