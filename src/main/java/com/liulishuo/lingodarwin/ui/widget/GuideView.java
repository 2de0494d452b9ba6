/*
 * A FrameLayout overlay that draws its children first and then draws another view, highLightView,
 * on top at highLightX/highLightY. That view can optionally sit on a white rounded rectangle
 * padded around it. The view is painted through its own draw() onto this canvas, so it shows here
 * without being a child. A global layout listener on the highlighted view's tree invalidates this
 * overlay whenever that tree lays out, and clear() removes the listener. An OnLayoutListener is
 * notified after every layout pass of this view.
 */
package com.liulishuo.lingodarwin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;

public class GuideView extends FrameLayout {
    private OnLayoutListener onLayoutListener;
    private View highLightView;
    private boolean highLightBackgroundEnabled = false;
    private int highLightX;
    private int highLightY;
    /**
     * Field initializers run after the FrameLayout constructor returns, so getContext() is already
     * usable here: 10dp padding on each axis and a 15dp corner radius.
     */
    public float highLightPaddingX = DensityUtil.dpToPx(getContext(), 10.0F);
    public float highLightPaddingY = highLightPaddingX;
    private float cornerRadius = DensityUtil.dpToPx(getContext(), 15.0F);
    private Paint highLightPaint = new Paint();
    private RectF highLightRect = new RectF();

    public GuideView(Context context) {
        super(context);
        init();
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        highLightPaint.setColor(Color.WHITE);
        highLightPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (onLayoutListener != null) {
            onLayoutListener.onLayoutComplete();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (highLightView != null) {
            canvas.save();
            // The offset is in this view's coordinates. The X and Y setters do not invalidate, so
            // a new position shows on the next redraw.
            canvas.translate(highLightX, highLightY);
            if (highLightBackgroundEnabled) {
                // A 100x40 view with 10px padding gives a rect from (-10,-10) to (110,50), around
                // the view at the translated origin.
                highLightRect.set(-highLightPaddingX, -highLightPaddingY,
                        (highLightView.getWidth() + highLightPaddingX),
                        (highLightView.getHeight() + highLightPaddingY));
                canvas.drawRoundRect(highLightRect, cornerRadius, cornerRadius,
                        highLightPaint);
            }
            // The view draws with its own current size and state, whatever its real parent is.
            highLightView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }

    public void setHighLightX(int highLightX) {
        this.highLightX = highLightX;
    }

    public void setHighLightY(int highLightY) {
        this.highLightY = highLightY;
    }

    public int getHighLightX() {
        return highLightX;
    }

    public int getHighLightY() {
        return highLightY;
    }

    public void setHighLightViewBackgroundEnabled(boolean enable) {
        this.highLightBackgroundEnabled = enable;
        invalidate();
    }

    /**
     * Redraws the overlay whenever the highlighted view's tree lays out, so the copy drawn here
     * follows that view's changes.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            invalidate();
        }
    };

    public void setHighLightView(View view) {
        this.highLightView = view;
        // A null view throws here; a later call adds the listener to the new view's tree without
        // removing it from the old one.
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(globalLayoutListener);
    }

    public View getHighLightView() {
        return highLightView;
    }

    public void clear() {
        if (highLightView != null) {
            // The listener must be removed from the same view's tree it was added to, which is why
            // this runs before the field is nulled. clear() does not invalidate.
            highLightView.getViewTreeObserver().removeGlobalOnLayoutListener(
                    globalLayoutListener);
            highLightView = null;
        }
    }

    public interface OnLayoutListener {
        public void onLayoutComplete();
    }
}
