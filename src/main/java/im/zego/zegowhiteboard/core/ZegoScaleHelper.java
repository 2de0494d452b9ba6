/*
 * Tracks a pinch-zoom scale and a pan offset for a view and turns them into a canvas matrix. Touch
 * events enter through onTouchEvent, which feeds a ScaleGestureDetector whose listener drives
 * beginScale, scaleAt and endScale, while single-finger moves pan the page when it is zoomed in.
 * On release, settleTransform either clamps the offset into bounds or animates back to fitScale.
 * The draw pass should call applyToCanvas, which rebuilds the matrix and its inverse;
 * transformEvent maps touches through that inverse, so it reflects the last drawn transform.
 */
package im.zego.zegowhiteboard.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.lang.ref.WeakReference;

/**
 * 处理页面 scale 的工具类
 *
 */
public class ZegoScaleHelper {

    // 当前的 scale 比例
    private float scale = 1.0f;
    /**
     * Fed every event at the top of onTouchEvent; it reports to scaleListener.
     */
    ScaleGestureDetector scaleDetector;
    /**
     * Held weakly so the helper does not keep the view alive; getView returns null once the view
     * is collected.
     */
    private WeakReference<View> viewRef;

    // 最小比例
    private static float minScale = 1.0f;
    // 最大比例
    private static float maxScale = 3.0f;
    // 画布的宽度
    private float pageWidth;
    // 画布的高度
    private float pageHeight;
    // 画布的 x 轴偏移
    private float tranX;
    // 画布的 y 轴偏移
    private float tranY;
    // 上一次的 tranX
    private float lastTranX;
    // 上一次的 tranY
    private float lastTranY;

    // 上一次触摸的 x 坐标
    private float lastTouchX;
    // 上一次触摸的 y 坐标
    private float lastTouchY;
    /**
     * Pointer whose movement drives panning; it is reset to INVALID_POINTER_ID on up or cancel.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * True during a pinch or an animation; single-finger panning is skipped while it is set.
     */
    private boolean isScaling = false;

    // 拖动时 tranX 的上限
    private float minTranX;
    // 拖动时 tranX 的下限
    private float maxTranX;
    // 拖动时 tranY 的上限
    private float minTranY;
    // 拖动时 tranY 的下限
    private float maxTranY;

    // 缩放结束时若比例不超过此值，则以动画恢复到此比例
    private float fitScale = 1.0f;

    // 手指固定点的 x 坐标
    private float focusX;
    // 手指固定点的 y 坐标
    private float focusY;
    /**
     * Created lazily by initAnimator on the first animateScale call and reused afterwards.
     */
    private ValueAnimator animator;
    // 动画执行时间
    private long animDuration = 300L;

    /**
     * Set by endScale when a pinch ends at or below fitScale, so that settleTransform animates
     * instead of clamping; cleared when the animation ends or is cancelled.
     */
    private boolean isFitting;
    /**
     * Rebuilt on every applyToCanvas; inverseMatrix holds its inverse and is what transformEvent
     * uses.
     */
    private Matrix matrix = new Matrix();
    private Matrix inverseMatrix = new Matrix();
    private TransformListener transformListener;
    /**
     * When set, scaleAt clamps the offset into bounds after each pinch step instead of waiting for
     * release.
     */
    private boolean needsClamp = false;
    /**
     * Set when a secondary finger lifts, so the finger left over from a pinch does not pan;
     * cleared on the next ACTION_DOWN.
     */
    private boolean ignoreMove;

    public ZegoScaleHelper(View view) {
        this.viewRef = new WeakReference<>(view);
        // The listener must exist before the detector is built, because the detector keeps the
        // instance passed to it here.
        scaleListener = new ScaleListener();
        scaleDetector = new ScaleGestureDetector(view.getContext(), scaleListener);
    }

    /**
     * 更新画布偏移量的限制
     *
     * @param newScale 新的 scale 比例
     */
    private void updateBounds(float newScale) {
        // Allowed tranX runs from pageWidth * (1 - scale) up to 0, and tranY likewise with
        // pageHeight; with a width of 1000 and scale 2 that is -1000 to 0.
        minTranX = pageWidth * 0;
        maxTranX = pageWidth * (1 - newScale + 0);
        minTranY = pageHeight * 0;
        maxTranY = pageHeight * (1 - newScale);
    }

    // 监听动画执行时的值的变化
    private void applyAnimatedValues(ValueAnimator animation) {
        // Each frame writes scale directly and routes the offset through setTranslation, so the
        // listener is notified and the view is redrawn.
        scale = (float) animation.getAnimatedValue("scale");
        setTranslation((float) animation.getAnimatedValue("tranX"),
                (float) animation.getAnimatedValue("tranY"));
    }

    /**
     * Runs on up or cancel: a pinch that ended at or below fitScale animates to it about the saved
     * focus; otherwise the current offset is pulled into bounds.
     */
    private void settleTransform(MotionEvent event) {
        if (isFitting) {
            animateScale(scale, fitScale);
        } else {
            clampAndApply();
        }
    }

    private void beginScale(ScaleGestureDetector detector) {
        // The view's current size is taken as the page size, so bounds follow the view's
        // dimensions at the start of each pinch.
        setPageSize(getView().getWidth(), getView().getHeight());
        isScaling = true;
    }

    /**
     * Applies one pinch step: it stores the new scale, recomputes the bounds for it, then shifts
     * the offset so the focus point stays in place.
     */
    private boolean scaleAt(float x, float y, float scale) {
        float oldScale = this.scale;
        this.scale = scale;
        updateBounds(scale);

        this.focusX = x;
        this.focusY = y;

        // The page point under the focus stays there: tranX becomes x - (x - tranX) * new / old.
        // Going from scale 1, tranX 0 to scale 2 with x = 100 gives tranX -100, which keeps the
        // point under the finger at x.
        float s = this.scale / oldScale;
        this.setTranslation(x - (x - tranX) * s, y - (y - tranY) * s);
        if (this.needsClamp) {
            this.clampAndApply();
        }
        isScaling = true;
        getView().invalidate();

        return true;
    }

    private float[] clampToBounds(float tranX, float tranY) {
        // At scale 1 or below no clamping is done, and the offsets pass through unchanged.
        if (this.scale <= 1.0f) {
            return new float[]{tranX, tranY};
        }

        // minTranX is the upper limit (0) and maxTranX the lower one; with maxTranX at -1000, a
        // tranX of 50 becomes 0 and -1200 becomes -1000.
        if (tranX > this.minTranX) {
            tranX = this.minTranX;
        } else if (tranX < this.maxTranX) {
            tranX = this.maxTranX;
        }

        if (tranY > this.minTranY) {
            tranY = this.minTranY;
        } else if (tranY < this.maxTranY) {
            tranY = this.maxTranY;
        }
        return new float[]{tranX, tranY};
    }

    private void endScale(float x, float y, float scale) {
        // Finds the page point that the current transform leaves in place: solving p = p * scale +
        // tranX gives p = -tranX / (scale - 1), so scale 2 with tranX -100 gives 100. The NaN
        // check covers 0/0 when scale is 1 and the offset is 0.
        if (this.scale <= fitScale) {
            focusX = -tranX / (this.scale - 1);
            focusY = -tranY / (this.scale - 1);
            focusX = Float.isNaN(focusX) ? 0 : focusX;
            focusY = Float.isNaN(focusY) ? 0 : focusY;
            this.isFitting = true;
        }

        this.isScaling = false;
    }

    private Matrix buildMatrix() {
        matrix.reset();
        // preTranslate followed by preScale yields translate times scale, so a page point p lands
        // at p * scale + tran.
        matrix.preTranslate(tranX, tranY);
        matrix.preScale(scale, scale);
        matrix.invert(this.inverseMatrix);
        return matrix;
    }

    private void setTranslation(float tranX, float tranY) {
        this.tranX = tranX;
        this.tranY = tranY;

        // The listener hears only offset changes; a scale change that leaves the offset identical
        // is not reported.
        if (this.lastTranX != this.tranX || this.lastTranY != this.tranY) {
            if (this.transformListener != null) {
                this.transformListener.onTransformChanged(
                        this.lastTranX,
                        this.lastTranY,
                        this.tranX,
                        this.tranY,
                        this.scale);
            }
        }

        // Recorded on every call, so the next call reports its change relative to this one.
        this.lastTranX = this.tranX;
        this.lastTranY = this.tranY;

        if (null != getView()) {
            getView().invalidate();
        }
    }

    private void clampAndApply() {
        float[] floats = clampToBounds(tranX, tranY);
        setTranslation(floats[0], floats[1]);
    }

    private void animateScale(float startScale, float targetScale) {
        // Built on first use so the update and lifecycle listeners are attached only once.
        if (this.animator == null) {
            initAnimator();
        }

        // A request that arrives mid-animation is dropped rather than restarting the animation.
        if (this.animator.isRunning()) {
            return;
        }

        // Bounds for the target scale are needed so that the end offset is clamped where it will
        // land.
        updateBounds(targetScale);

        float startTranX = tranX;
        float startTranY = tranY;
        float endTranX = tranX;
        float endTranY = tranY;

        float pos = targetScale - startScale;

        // Scaling about a focus f keeps tranX = f * (1 - scale), so the offset changes by -(target
        // - start) * f; going from scale 2, tranX -100 and focus 100 to scale 1 gives 0.
        endTranX -= pos * focusX;
        endTranY -= pos * focusY;

        float[] floats = clampToBounds(endTranX, endTranY);
        endTranX = floats[0];
        endTranY = floats[1];

        endTranX = Float.isNaN(endTranX) ? 0 : endTranX;
        endTranY = Float.isNaN(endTranY) ? 0 : endTranY;

        // The three properties are animated together and read back by name in applyAnimatedValues,
        // so the names must match there.
        PropertyValuesHolder scaleValue =
                PropertyValuesHolder.ofFloat("scale", startScale, targetScale);
        PropertyValuesHolder tranXValue = PropertyValuesHolder.ofFloat("tranX", startTranX, endTranX);
        PropertyValuesHolder tranYValue = PropertyValuesHolder.ofFloat("tranY", startTranY, endTranY);

        this.animator.setValues(scaleValue, tranXValue, tranYValue);
        this.animator.setDuration(this.animDuration);
        this.animator.start();
    }

    private View getView() {
        if (null != viewRef && null != viewRef.get()) {
            return viewRef.get();
        }
        return null;
    }

    private void initAnimator() {
        this.animator = new ValueAnimator();
        this.animator.setInterpolator(new DecelerateInterpolator());
        this.animator.addUpdateListener(this::applyAnimatedValues);

        // isScaling stays true for the length of the animation, which holds off panning in
        // onTouchEvent; end and cancel both clear the fitting state.
        this.animator.addListener(
                new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        isScaling = false;
                        isFitting = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isScaling = false;
                        isFitting = false;
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        isScaling = true;
                    }
                });
    }

    /**
     * Should run in the draw pass before the page content is drawn; it also refreshes the inverse
     * that transformEvent relies on.
     */
    public Matrix applyToCanvas(Canvas canvas) {
        Matrix matrix = buildMatrix();
        canvas.concat(matrix);
        return matrix;
    }

    /**
     * Only stored here; bounds are recomputed from it on the next scale step or animation.
     */
    public void setPageSize(float pageWidth, float pageHeight) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }

    ScaleListener scaleListener;

    public void onTouchEvent(MotionEvent event) {
        // The detector sees each event first, so the pinch callbacks update isScaling before the
        // pan logic below reads it.
        scaleDetector.onTouchEvent(event);
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final int pointerIndex = event.getActionIndex();
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);

                // Remember where we started (for dragging)
                lastTouchX = x;
                lastTouchY = y;
                // Save the ID of this pointer (for dragging)
                activePointerId = event.getPointerId(0);
                // A fresh touch re-enables panning after a pinch.
                ignoreMove = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                try {
                    // Find the index of the active pointer and fetch its position
                    final int pointerIndex = event.findPointerIndex(activePointerId);
                    // If the active pointer is no longer in the event, findPointerIndex gives -1,
                    // reading its coordinates fails, and the catch below takes over.
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);

                    // Only move if the ScaleGestureDetector isn't processing a gesture.
                    if (event.getPointerCount() == 1 && !ignoreMove) {
                        // Pans by the finger's delta only when zoomed in and not pinching; the
                        // result is then clamped into bounds.
                        if (!this.isScaling && this.scale > 1) {
                            float dx = x - lastTouchX;
                            float dy = y - lastTouchY;
                            setTranslation(tranX + dx, tranY + dy);
                            clampAndApply();
                        }
                    }
                    // The last position is updated even when no pan happens, so the next move's
                    // delta starts from here.
                    lastTouchX = x;
                    lastTouchY = y;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fall back to the primary pointer position
                    final float x = event.getX();
                    final float y = event.getY();

                    // Only move if the ScaleGestureDetector isn't processing a gesture.
                    if (event.getPointerCount() == 1 && !ignoreMove) {
                        if (!this.isScaling && this.scale > 1) {
                            // -1 is the marker left by up or cancel, so the first fallback move
                            // after it only records a position.
                            if (lastTouchX != -1) {
                                float dx = x - lastTouchX;
                                float dy = y - lastTouchY;
                                setTranslation(tranX + dx, tranY + dy);
                                clampAndApply();
                            }
                        }
                    }
                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // Marks that there is no valid previous position for the fallback path in
                // ACTION_MOVE.
                lastTouchX = -1;
                lastTouchY = -1;
                settleTransform(event);
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                lastTouchX = -1;
                lastTouchY = -1;
                settleTransform(event);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = event.getActionIndex();
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // The active role passes to the other of the first two pointers, and the last
                    // position is reset to that pointer so the next delta does not jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                // Any remaining finger is kept from panning until a new ACTION_DOWN.
                ignoreMove = true;
                break;
            }
        }
    }

    public void transformEvent(MotionEvent event) {
        // Maps the event in place from view to page coordinates using the inverse saved by the
        // last buildMatrix; before any draw this inverse is the identity.
        event.transform(this.inverseMatrix);
    }

    /**
     * Receives the previous and the new offset, together with the scale current at the time of the
     * change.
     */
    public interface TransformListener {
        void onTransformChanged(
                float lastTranX, float lastTranY, float tranX, float tranY, float scale);
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Starts at 0, so the first onScale clamps it to minScale; after that it compounds each
         * step's factor and carries over between gestures.
         */
        private float currentScale;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Multiplying by each step's factor gives the cumulative zoom; from 1.5, a factor of
            // 2.5 gives 3.75, which is then clamped to maxScale 3.
            currentScale *= detector.getScaleFactor();
            currentScale = Math.max(minScale, Math.min(currentScale, maxScale));
            if (getView() != null) {
                // The detector's focus is offset by the view's left and top edges before being
                // used as the fixed point.
                scaleAt(detector.getFocusX() - getView().getLeft(),
                        detector.getFocusY() - getView().getTop(), currentScale);
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (getView() != null) {
                beginScale(detector);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (getView() != null) {
                endScale(detector.getFocusX() - getView().getLeft(),
                        detector.getFocusY() - getView().getTop(), currentScale);
            }
        }
    }
}
