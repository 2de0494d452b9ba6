/*
 * Draws a padlock outline, a rounded body with a small knob and an arched shackle, and provides an
 * animation that lifts and opens the shackle. onMeasure picks the size, derives every proportion
 * in sevenths of the side minus the stroke, and calls init. init builds the paint, the body path
 * and the closed shackle rectangle. onDraw rebuilds the shackle path from shackleRect on every
 * frame. The animators only mutate shackleRect and invalidate. shackleRect is saved in instance
 * state, and shackleRestored stops the next measure from resetting a restored shackle.
 */
package com.liulishuo.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.ui.R;

public class LockView extends View {

    /**
     * Computed once at class load from the system display density, not from the view's context.
     */
    private static final float defaultSize = dpToPx(28);
    private static final float strokeWidth = dpToPx(2.5f);
    private static final float bodyCornerRadius = dpToPx(2.5f);
    private static final float knobRadius = strokeWidth;

    private float squareSize;
    private float bodyWidth;
    private float bodyHeight;
    private float shackleRadius;
    private float shackleOffsetY;
    private float shackleOffsetX;
    private float viewSize;

    private Paint mPaint;
    private Path lockPath;
    private Path shacklePath;
    private RectF shackleRect;
    private RectF arcRect;

    private float shackleLeft;
    private float shackleTop;
    private float shackleRight;
    private float shackleBottom;
    private float shackleCenterX;
    private float unlockedTop;
    private float unlockedRight;
    private float baseY;
    /**
     * Set on restore and cleared at the next onDraw, so only the measure pass between them keeps
     * the restored rectangle.
     */
    private boolean shackleRestored;

    public LockView(Context context) {
        super(context);
        // Only the shackle objects are created here. mPaint and lockPath come from init, which
        // runs inside onMeasure, so drawing depends on a measure pass having run.
        shacklePath = new Path();
        shackleRect = new RectF();
        arcRect = new RectF();
    }

    public LockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        shacklePath = new Path();
        shackleRect = new RectF();
        arcRect = new RectF();
    }

    public LockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shacklePath = new Path();
        shackleRect = new RectF();
        arcRect = new RectF();
    }

    void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.lls_gray_3));
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);

        // Insetting by half the stroke keeps the stroke inside the view. The body sits at the
        // bottom of the viewSize square.
        RectF body = new RectF(strokeWidth / 2, viewSize - bodyHeight - strokeWidth / 2,
                bodyWidth + strokeWidth / 2, viewSize - strokeWidth / 2);

        // A square knob with side knobRadius, centred in the body.
        RectF knob = new RectF(body.centerX() - knobRadius / 2, body.centerY() - knobRadius / 2,
                body.centerX() + knobRadius / 2, body.centerY() + knobRadius / 2);

        lockPath = new Path();
        lockPath.addRoundRect(body, bodyCornerRadius, bodyCornerRadius, Path.Direction
                .CCW);
        lockPath.addRoundRect(knob, knobRadius, knobRadius, Path.Direction.CCW);

        // Example with viewSize 70 and stroke 7: the body spans 3.5 to 48.5 across and 30.5 to
        // 66.5 down. The closed shackle is then 12.5 to 39.5 across and 12.5 to 30.5 down.
        shackleRight = (body.left + body.right) / 2 + shackleRadius / 2;
        shackleLeft = shackleRight - shackleRadius;
        shackleBottom = body.top;
        shackleTop = shackleBottom - shackleOffsetX;

        shackleCenterX = shackleRight;
        // Open shape for the same example: the left edge moves to 39.5, the right edge to 66.5,
        // and the top to 30.5 - 27 = 3.5.
        unlockedRight = shackleCenterX + shackleRadius;
        baseY = body.top;
        unlockedTop = baseY - shackleOffsetY;

        // Every measure resets the shackle to closed, except before the first draw after a restore.
        if (!shackleRestored) {
            shackleRect.set(shackleLeft, shackleTop, shackleRight, shackleBottom);
        }
    }

    public Animator getUnlockAnimation() {
        // The rectangle is reset to closed first, so each new animation starts from the locked
        // shape.
        shackleRect.set(shackleLeft, shackleTop, shackleRight, shackleBottom);
        // Animates a bare value with no target property. The update listener copies it into
        // shackleRect.
        ValueAnimator upAnimator = ObjectAnimator.ofFloat(shackleTop, unlockedTop);
        upAnimator.setDuration(200);
        upAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float top = (float) animation.getAnimatedValue();
                shackleRect.top = top;
                invalidate();
            }
        });

        ValueAnimator leftAnimator = ObjectAnimator.ofFloat(shackleLeft, shackleCenterX);
        leftAnimator.setDuration(100);
        leftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float left = (float) animation.getAnimatedValue();
                shackleRect.left = left;
                invalidate();
            }
        });

        ValueAnimator rightAnimator = ObjectAnimator.ofFloat(shackleRight, unlockedRight);
        rightAnimator.setDuration(100);
        rightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float right = (float) animation.getAnimatedValue();
                shackleRect.right = right;
                invalidate();
            }
        });

        AnimatorSet leftAndRight = new AnimatorSet();
        // Timeline: the lift runs from 0 to 200 ms, the left edge from 100 to 200 ms, and the
        // right edge from 200 to 300 ms.
        leftAndRight.setStartDelay(100);
        leftAndRight.playSequentially(leftAnimator, rightAnimator);

        AnimatorSet unlockAnimatorSet = new AnimatorSet();
        unlockAnimatorSet.playTogether(upAnimator, leftAndRight);

        return unlockAnimatorSet;
    }

    private void buildShacklePath() {
        // Example: the closed width of 27 gives a radius of 13.5, so arcRect is a 27 by 27 square
        // at the top of shackleRect.
        float radius = (shackleRect.right - shackleRect.left) / 2;
        shacklePath.reset();
        // Starting at the bottom right, arcTo draws a line up to the arc's start. The sweep of
        // -180 degrees then runs over the top to the left side before the line back down.
        shacklePath.moveTo(shackleRect.right, shackleRect.bottom);
        //arc
        arcRect.left = shackleRect.left;
        arcRect.top = shackleRect.top;
        arcRect.right = shackleRect.right;
        arcRect.bottom = shackleRect.top + 2 * radius;
        shacklePath.arcTo(arcRect, 0, -180);
        //line
        shacklePath.lineTo(shackleRect.left, shackleRect.bottom);
        shacklePath.setLastPoint(shackleRect.left, shackleRect.bottom);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only the shackle rectangle is saved. Sizes and paths are rebuilt by the next measure.
        savedState.setRect(shackleRect);
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState of this class.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        shackleRect = savedState.getRect();
        // The flag makes the next init keep the restored rectangle rather than resetting it to
        // closed.
        shackleRestored = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        // AT_MOST and UNSPECIFIED use 28dp whatever the bound is. EXACTLY takes the spec size.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = (int) defaultSize;
        } else {
            width = widthSize;
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            height = (int) defaultSize;
        } else {
            height = heightSize;
        }

        setMeasuredDimension(width, height);

        // The smaller side sets every proportion, so a non-square view draws the lock within a
        // square of that side.
        viewSize = Math.min(height, width);
        squareSize = viewSize;

        // Example with viewSize 70 and stroke 7: one seventh is 9, giving a body of 45 by 36,
        // shackleRadius 27, shackleOffsetX 18 and shackleOffsetY 27.
        bodyWidth = 5 * (squareSize - strokeWidth) / 7f;
        bodyHeight = 4 * (viewSize - strokeWidth) / 7f;
        shackleRadius = 3 * (squareSize - strokeWidth) / 7f;
        shackleOffsetX = 2 * (viewSize - strokeWidth) / 7f;
        shackleOffsetY = 3 * (viewSize - strokeWidth) / 7f;

        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Cleared here so any later re-measure resets the shackle to closed again.
        shackleRestored = false;
        canvas.save();
        buildShacklePath();
        canvas.drawPath(lockPath, mPaint);
        canvas.drawPath(shacklePath, mPaint);
        canvas.restore();

    }

    public static int dpToPx(float dp) {
        // The + 0.5f rounds to the nearest pixel. Example at density 3: 2.5dp is 7.5 + 0.5 = 8 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Carries the shackle rectangle through instance state alongside the base view state.
     */
    private static class SavedState extends BaseSavedState {

        private RectF savedRect;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // The class loader comes from RectF, so readParcelable can resolve the stored
            // rectangle.
            ClassLoader classLoader = RectF.class.getClassLoader();
            savedRect = in.readParcelable(classLoader);
        }

        RectF getRect() {
            return savedRect;
        }

        void setRect(RectF rect) {
            this.savedRect = rect;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(savedRect, flags);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public String toString() {
            return "SavedState{" +
                    "lockHeadRectF=" + savedRect +
                    '}';
        }
    }
}
