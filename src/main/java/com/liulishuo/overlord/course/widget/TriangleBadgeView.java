/*
 * Draws a colored right triangle filling the upper-right half of its bounds behind its text, with
 * the text placed in the top-right corner. The color starts from a default resource and may be
 * overridden by a layout attribute. setScore later chooses it from the score band and the color
 * bind mode flag.
 */
package com.liulishuo.overlord.course.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.overlord.course.CourseResources;

public class TriangleBadgeView extends AppCompatTextView {
    private Path mPath;
    private Paint mPaint;
    private int mColor;
    private boolean colorBindMode;

    public TriangleBadgeView(Context context) {
        super(context);
        mColor = ContextCompat.getColor(AppContext.getApp(), CourseResources.Color2.course_fill_incorrect_light);
        init();
    }

    public TriangleBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColor = ContextCompat.getColor(AppContext.getApp(), CourseResources.Color2.course_fill_incorrect_light);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, CourseResources.Styleable.TriangleBadge);
            mColor = typedArray.getColor(
                    CourseResources.Styleable.TriangleBadge_triangle_color,
                    ContextCompat.getColor(AppContext.getApp(), CourseResources.Color2.course_fill_incorrect_light));
            typedArray.recycle();

        }
        init();
    }

    {
        mPath = new Path();
        mPaint = new Paint();
    }

    private void init() {
        setGravity(Gravity.TOP | Gravity.RIGHT);
    }

    /**
     * Affects only later setScore calls; the current color is not recomputed.
     */
    public void setIsColorBindMode(boolean colorBindMode) {
        this.colorBindMode = colorBindMode;
    }

    /**
     * Scores from 80 to 100 and from 60 to 79 show the number; any other score, such as 59, 101 or
     * a negative one, shows no text. Color bind mode changes the colors of the high and low bands
     * but keeps mustard for the middle band.
     */
    public void setScore(int score) {
        if (score >= 80 && score <= 100) {
            setTriangleColor(colorBindMode
                    ? ContextCompat.getColor(AppContext.getApp(), CourseResources.Color2.course_fill_blue_light)
                    : ContextCompat.getColor(AppContext.getApp(), CourseResources.Color2.course_fill_emerald_light));
            setText(String.valueOf(score));
        } else if (score >= 60 && score < 80) {
            setTriangleColor(ContextCompat.getColor(AppContext.getApp(), CourseResources.Color2.course_fill_mustard_light));
            setText(String.valueOf(score));
        } else {
            setTriangleColor(colorBindMode
                    ? ContextCompat.getColor(AppContext.getApp(), CourseResources.Color2.course_fill_black_light)
                    : ContextCompat.getColor(AppContext.getApp(), CourseResources.Color2.course_fill_incorrect_light));
            setText("");
        }
    }

    private void setTriangleColor(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path runs top-right, top-left, bottom-right, so its diagonal goes from top-left to
        // bottom-right. It is drawn before super.onDraw so the text lies on top.
        mPath.reset();
        mPath.moveTo(getWidth(), 0);
        mPath.lineTo(0, 0);
        mPath.lineTo(getWidth(), getHeight());
        mPath.lineTo(getWidth(), 0);
        mPath.close();
        mPaint.setColor(mColor);
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
