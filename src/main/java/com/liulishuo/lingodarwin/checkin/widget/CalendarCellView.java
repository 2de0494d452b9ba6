/*
 * Draws one day cell of the check-in calendar: a filled circle behind centered day text, plus a
 * small green dot under the circle for today. Colors and text size come from resource defaults,
 * which styled attributes can override in init. Callers set the text, today, future and checked-in
 * state and then let the view draw. A cell with empty or null text draws nothing, so it can stand
 * for a padding slot outside the month.
 */
package com.liulishuo.lingodarwin.checkin.widget;

import com.liulishuo.lingodarwin.checkin.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.liulishuo.lingodarwin.ui.util.DimensionUtils;

public class CalendarCellView extends View {
    private boolean checkedIn;
    private int centerX;
    private int centerY;
    /**
     * These resource colors are only defaults; init replaces each one with the matching styled
     * attribute when present.
     */
    private int checkedColor = ContextCompat.getColor(getContext(), R.color.yellow_light);
    private int defaultColor = ContextCompat.getColor(getContext(), R.color.date_default_color);
    private float circleRadius;
    private int dotOffset;
    private int dotRadius;
    private boolean future = false;
    private Paint paint;
    private String text;
    private TextPaint textPaint;
    private int textSize;
    private boolean today = false;
    private int subColor = ContextCompat.getColor(getContext(), R.color.sub);
    /**
     * Starts as the sub color, which is also the color setCheckedIn(false) restores.
     */
    private int textColor = subColor;

    public CalendarCellView(Context context) {
        super(context);
        init(context, null);
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        textSize = DimensionUtils.spToPx(getContext(), 14.0f);
        dotRadius = DimensionUtils.dpToPx(getContext(), 3.0f);
        dotOffset = DimensionUtils.dpToPx(getContext(), 4.0f);

        // With null attrs from the one-argument constructor, each getter below returns the
        // fallback passed in, so the resource defaults stand.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarCellView);
        checkedColor = a.getColor(R.styleable.CalendarCellView_dateCheckedColor, checkedColor);
        defaultColor = a.getColor(R.styleable.CalendarCellView_dateDefaultColor, defaultColor);
        textColor = a.getColor(R.styleable.CalendarCellView_textColor, textColor);
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        textSize = a.getDimensionPixelOffset(R.styleable.CalendarCellView_textSize, textSize);
        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(DimensionUtils.dpToPx(getContext(), 2.0f));

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        // The radius is fixed at 15dp and does not scale with the measured cell size.
        circleRadius = DimensionUtils.dpToPx(getContext(), 15.0f);

        setLayerType(LAYER_TYPE_NONE, null);

    }

    public void setIsToday(boolean isToday) {
        today = isToday;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
        // Checked-in cells get white text over the checked color and unchecked ones get the sub
        // color, so this replaces any textColor set from attributes.
        setTextColor(checkedIn ? Color.WHITE : subColor);
    }

    public void setFuture(boolean future) {
        this.future = future;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        // Skipping an unchanged color avoids a needless paint update; this setter does not request
        // a redraw.
        if (textColor == color) {
            return;
        }
        textColor = color;
        textPaint.setColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The center is half the size, rounded down by the shift: a 101px wide cell gets centerX
        // 50.
        centerX = w >> 1;
        centerY = h >> 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Both circles, the dot and the text are drawn only when text is present.
        if (!TextUtils.isEmpty(getText())) {
            // Checked-in wins over future; an unchecked future day gets no circle, only its text.
            if (isCheckedIn()) {
                paint.setColor(checkedColor);
                canvas.drawCircle(centerX, centerY, circleRadius, paint);
            } else if (!future) {
                paint.setColor(defaultColor);
                canvas.drawCircle(centerX, centerY, circleRadius, paint);
            }

            if (today) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.green));
                // The dot sits below the circle: its center is 15dp + 4dp under the cell center,
                // with a 3dp radius.
                canvas.drawCircle(centerX, centerY + circleRadius + dotOffset, dotRadius, paint);
            }

            float textWidth = textPaint.measureText(text);
            float x = centerX - textWidth / 2;
            // ascent is negative, so this shifts the baseline to center the glyphs: with ascent
            // -30 and descent 8, y is centerY + 11.
            float y = centerY - (textPaint.ascent() + textPaint.descent()) / 2.0f;
            canvas.drawText(text, x, y, textPaint);
        }

    }


}
