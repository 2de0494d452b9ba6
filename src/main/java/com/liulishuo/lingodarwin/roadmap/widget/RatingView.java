/*
 * Draws a row of max star bitmaps taken from XML attributes: whole stars first, then at most one
 * half star, then empty ones. setRating and setPercent split a rating into whole and half counts.
 * onDraw spaces the bitmaps evenly across the measured width.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.roadmap.RoadmapResources;

public class RatingView extends View {
    private Bitmap emptyBitmap;
    private Bitmap fullBitmap;
    private Bitmap halfBitmap;

    private int max;
    private float rating;

    /**
     * Set by setRating; fullCount + halfCount is the index where empty stars begin.
     */
    private int halfCount = 0, fullCount = 0;

    private Paint mPaint;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, RoadmapResources.RoadmapStyleable.RatingView, defStyleAttr, 0);
        int emptyId = typedArray
                .getResourceId(RoadmapResources.RoadmapStyleable.RatingView_emptyDrawable, 0);
        emptyBitmap = BitmapFactory.decodeResource(getResources(), emptyId);

        int fullId = typedArray
                .getResourceId(RoadmapResources.RoadmapStyleable.RatingView_fullDrawable, 0);
        fullBitmap = BitmapFactory.decodeResource(getResources(), fullId);

        int halfId = typedArray
                .getResourceId(RoadmapResources.RoadmapStyleable.RatingView_halfDrawable, 0);
        halfBitmap = BitmapFactory.decodeResource(getResources(), halfId);

        max = typedArray.getInt(RoadmapResources.RoadmapStyleable.RatingView_max, 5);
        rating = typedArray.getFloat(RoadmapResources.RoadmapStyleable.RatingView_rating, 0.0f);

        typedArray.recycle();

        // Turns the attribute rating into counts, since both count fields start at zero.
        setRating(rating);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is the empty bitmap's height; the width argument is the spec passed in.
        setMeasuredDimension(widthMeasureSpec, emptyBitmap.getHeight());
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setRating(float rating) {
        this.rating = rating;
        // Any fraction above zero adds one half star: 3.2 gives 3 full and 1 half, and with max 5
        // one empty.
        fullCount = (int) rating;
        halfCount = rating - fullCount > 0.0f ? 1 : 0;
        invalidate();
    }

    public void setPercent(float percent) {
        // Scales a 0 to 1 fraction to stars: 0.5 with max 5 is 2.5, so 2 full and 1 half.
        setRating(percent * max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        // Equal gaps put the first star at 0 and the last flush right. For example, width 300,
        // star width 40 and max 5 give a gap of 25, so stars start at 0, 65, 130, 195 and 260.
        int baseMargin = (width - emptyBitmap.getWidth() * max) / (max - 1);
        // One running index: full stars first, then the half star, then empty ones
        int i = 0;
        for (; i < fullCount; i++) {
            canvas.drawBitmap(fullBitmap, fullBitmap.getWidth() * i + i * baseMargin, 0, mPaint);
        }
        for (; i < fullCount + halfCount; i++) {
            canvas.drawBitmap(halfBitmap, halfBitmap.getWidth() * i + i * baseMargin, 0, mPaint);
        }
        for (; i < max; i++) {
            canvas.drawBitmap(emptyBitmap, emptyBitmap.getWidth() * i + i * baseMargin, 0, mPaint);
        }
    }
}
