/*
 * Draws a filled circle with a bold text label centered inside it. The label and its size can come
 * from XML attributes, and setText and setBackColor change them at runtime, each followed by a
 * redraw. onSizeChanged caches the center and a radius of half the shorter side, which onDraw
 * uses.
 */
package com.liulishuo.lingodarwin.exercise.base.entity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.exercise.ExerciseResources;
import com.liulishuo.lingodarwin.ui.util.DimensionUtils;

public class TextCircleView extends View implements TextSink {
    private int backColor;
    private int centerX;
    private int centerY;
    private Paint circlePaint;
    private int radius;
    private String text;
    private int textColor;
    private TextPaint textPaint;
    private int textSize;

    public TextCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.backColor = 553648127;
        // -1 is opaque white as an ARGB color int.
        this.textColor = -1;
        // A 12sp default, used unless the circle_text_size attribute overrides it.
        this.textSize = DimensionUtils.sp2px(getContext(), 12.0f);
        this.text = "";
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ExerciseResources.Styleable.TextCircleView);
            this.textSize = typedArray.getDimensionPixelSize(ExerciseResources.Styleable.TextCircleView_circle_text_size, this.textSize);
            this.text = typedArray.getString(ExerciseResources.Styleable.TextCircleView_circle_text);
            if (this.text == null) {
                // attribute not set: keep an empty label so onDraw can measure it
                this.text = "";
            }
            typedArray.recycle();
        }
        // Flag 5 combines Paint.ANTI_ALIAS_FLAG and Paint.DITHER_FLAG.
        this.circlePaint = new Paint(5);
        this.circlePaint.setColor(this.backColor);
        this.circlePaint.setStyle(Paint.Style.FILL);
        this.textPaint = new TextPaint(5);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize((float) this.textSize);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    @Override
    public void setText(String preText) {
        this.text = preText;
        invalidate();
    }

    public int getBackColor() {
        return this.backColor;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 100x60 view gives radius 30 centered at (50, 30).
        this.radius = Math.min(w, h) / 2;
        this.centerX = w / 2;
        this.centerY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The color is reapplied on each draw, so setBackColor takes effect.
        this.circlePaint.setColor(this.backColor);
        canvas.drawCircle((float) this.centerX, (float) this.centerY, (float) this.radius, this.circlePaint);
        float textWidth = this.textPaint.measureText(this.text);
        float textTop = (float) this.centerY;
        // The text is centered horizontally by its measured width. The baseline is shifted by half
        // of ascent plus descent; ascent is negative, so an ascent of -11 and a descent of 3 put
        // the baseline 4px below center.
        canvas.drawText(this.text, ((float) this.centerX) - (textWidth / 2.0f), textTop - ((this.textPaint.ascent() + this.textPaint.descent()) / 2.0f), this.textPaint);
        canvas.restore();
    }
}
