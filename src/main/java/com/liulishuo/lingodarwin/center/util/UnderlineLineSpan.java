/*
 * Span that makes each line it covers taller and draws a dashed rule beneath it. chooseHeight
 * widens the font metrics by verticalOffset above and below. drawBackground then strokes a
 * horizontal path verticalOffset above the line's bottom, inside the added space. The rule's ends
 * come from the attached TextView's Layout; with no Layout both ends are 0 and the rule has zero
 * length.
 */
package com.liulishuo.lingodarwin.center.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.style.LineBackgroundSpan;
import android.text.style.LineHeightSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;

public class UnderlineLineSpan implements LineBackgroundSpan, LineHeightSpan {

    /**
     * This is the span's own dashed stroke paint, kept apart from the text paint passed to
     * drawBackground; path is reused and reset on each draw.
     */
    private Paint paint;
    private Path path;

    private TextView textView;
    private int startLine;
    private int endLine;
    private float verticalOffset;

    private UnderlineLineSpan(TextView textView,
                              @ColorInt int color,
                              float dashWidth,
                              float dashGap,
                              float verticalOffset,
                              int startLine,
                              int endLine) {
        path = new Path();
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is dashWidth; the dash and gap lengths in the effect both take dashGap.
        paint.setPathEffect(new DashPathEffect(new float[]{dashGap, dashGap}, 0));
        paint.setStrokeWidth(dashWidth);

        this.textView = textView;
        this.verticalOffset = verticalOffset;
        this.startLine = startLine;
        this.endLine = endLine;
    }

    public UnderlineLineSpan(TextView textView,
                             @ColorInt int color,
                             Context context,
                             int startLine,
                             int endLine) {
        // Defaults are dashWidth 1.5, dashGap 2.0 and verticalOffset 2.0, each passed through
        // DensityUtil.dip2px with the given context.
        this(textView,
                color,
                DensityUtil.dip2px(context, 1.5f),
                DensityUtil.dip2px(context, 2.0f),
                DensityUtil.dip2px(context, 2.0f),
                startLine,
                endLine);
    }

    @Override
    public void chooseHeight(CharSequence text,
                             int start,
                             int end,
                             int spanstartv,
                             int v,
                             Paint.FontMetricsInt fm) {
        fm.ascent -= verticalOffset;
        fm.top -= verticalOffset;

        fm.descent += verticalOffset;
        fm.bottom += verticalOffset;
    }

    @Override
    public void drawBackground(Canvas canvas,
                               Paint paint,
                               int left,
                               int right,
                               int top,
                               int baseline,
                               int bottom,
                               CharSequence text,
                               int start,
                               int end,
                               int lnum) {
        Layout layout = textView.getLayout();
        // startLine is passed to getPrimaryHorizontal, which takes a character offset, so the rule
        // starts at that offset's x position.
        float lineLeft = layout == null ? 0 : layout.getPrimaryHorizontal(startLine);

        // The right end is the smaller of two values: the right edge of the line whose bottom
        // matches this one, and the farthest x among offsets startLine to endLine.
        float lineRight = Math.min(getLineRightAtBottom(bottom), getMaxLineRight());

        path.reset();
        // Drawing verticalOffset above bottom places the rule inside the space chooseHeight added
        // below the text.
        path.moveTo(lineLeft, bottom - verticalOffset);
        path.lineTo(lineRight, bottom - verticalOffset);

        canvas.drawPath(path, this.paint);
    }

    private float getMaxLineRight() {
        float result = 0;
        Layout layout = textView.getLayout();
        for (int i = startLine; i <= endLine && layout != null; i++) {
            float current = layout.getPrimaryHorizontal(i);
            if (current > result) {
                result = current;
            }
        }
        return result;
    }

    private float getLineRightAtBottom(int bottom) {
        float result = 0;
        Layout layout = textView.getLayout();
        // Scans for an exact bottom match; when no line matches it returns 0, which then caps
        // lineRight at 0.
        for (int i = 0; layout != null && i < layout.getLineCount(); i++) {
            int lineBottom = layout.getLineBottom(i);
            if (bottom == lineBottom) {
                result = layout.getLineRight(i);
                break;
            }
        }
        return result;
    }
}
