/*
 * Draws a filled circle and makes it pulse by animating its scale with a rebound spring, placed
 * over the center of a linked view. configure must run before measuring or drawing, because it
 * creates the paint and sets the radius that onMeasure and onDraw read. animate drives the spring
 * between innerSize/radius and 1. Each spring update posts scaleRunnable, which applies the value
 * as scaleX and scaleY. When the spring comes to rest the direction flag flips and revertRunnable
 * calls animate again, so the pulse repeats until release2 destroys the spring and disarms both
 * runnables.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * 放大缩小的圈view
 */
public class RecordScaleCircleView extends View {
    /**
     * Also the circle's center coordinate on both axes, because the view is measured as a square
     * of side radius*2.
     */
    private int radius;
    private int centerX;
    private int centerY;
    private Paint paint;
    /**
     * Picks the direction of the next animate run, and is flipped each time the spring comes to
     * rest.
     */
    private boolean revert;
    private int innerSize;
    private View targetView;    // 关联到的目标View
    private Spring spring;
    /**
     * One reused instance whose value is overwritten on every spring update, so a queued run
     * applies whatever value was set last before it executes.
     */
    private ScaleRunnable scaleRunnable = new ScaleRunnable();
    private SpringRunnable revertRunnable = new SpringRunnable();

    public RecordScaleCircleView(Context context) {
        super(context);
    }

    public RecordScaleCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordScaleCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置放大缩小的状态
     *
     * @param revert true 执行缩小动画,false 执行放大动画
     */
    public void setRevert(boolean revert) {
        this.revert = revert;
    }

    /**
     * 执行反弹动画{周期执行}
     *
     * @param system SpringSystem 反弹系统管理器
     */
    public void animate(final SpringSystem system) {
        if (system == null) {
            return;
        }
        // 缩放范围
        final float scaleValue = (float) innerSize / radius;
        // The spring and its listener are created once per view; later calls reuse them, and the
        // listener keeps the system passed on the first call for restarting.
        if (spring == null) {
            spring = system.createSpring();
            spring.addListener(new SimpleSpringListener() {
                // 同步缩放值
                @Override
                public void onSpringUpdate(Spring spring) {
                    super.onSpringUpdate(spring);
                    scaleRunnable.setValue((float) spring.getCurrentValue());
                    // The scale is applied through a post to the view's message queue rather than
                    // directly inside the spring callback.
                    post(scaleRunnable);
                }

                // 动画结束后反向再执行
                @Override
                public void onSpringAtRest(Spring spring) {
                    super.onSpringAtRest(spring);
                    // The direction flips before the restart is posted, so the re-entered animate
                    // runs the opposite way; posting defers the restart until this callback has
                    // returned.
                    setRevert(!revert);
                    spring.setAtRest();
                    revertRunnable.setSpringSystem(system);
                    post(revertRunnable);
                }
            }).setSpringConfig(new SpringConfig(800, 50));
        }
        // With revert false the scale runs from scaleValue to 1, and with revert true from 1 to
        // scaleValue; the velocity is zeroed so each leg starts from rest.
        spring.setVelocity(0)
                .setCurrentValue(revert ? 1 : scaleValue)
                .setEndValue(revert ? scaleValue : 1);
    }

    /**
     * 用于指定关联的View。{缩放的view中心以该view为中心}
     */
    public void setTargetView(View view) {
        this.targetView = view;
    }

    /**
     * Nulling the spring makes a later animate build a fresh one, and releasing the runnables
     * turns any already-posted runs into no-ops: the scale run skips a negative value and the
     * restart run skips a null system.
     */
    public void release2(){
        if(spring != null){
            spring.destroy();
            spring = null;
        }
        revertRunnable.release();
        scaleRunnable.release();
    }

    /**
     * 设置必要初始参数
     *
     * @param radius    小圆的半径
     * @param innerSize 圆的大小
     * @param color     小圆的颜色
     */
    public RecordScaleCircleView configure(int radius, int innerSize,
                                           @ColorInt int color) {
        // The center sits at (radius, radius), the middle of the 2*radius square.
        this.centerX = radius;
        this.centerY = radius;
        this.radius = radius;
        this.innerSize = innerSize;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored and both sides are built from radius*2.
        int widthSpec = MeasureSpec.makeMeasureSpec(radius * 2, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(radius * 2, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 基于{@link targetView}的中心进行偏移
        if (targetView == null) {
            // Without a target view the bounds assigned by the parent are kept.
            return;
        }
        // Centering math: a target 100 wide and this view 80 wide give offsetX 10, so left becomes
        // target.left + 10; the offset is negative when the circle is larger than the target.
        int width = targetView.getMeasuredWidth();
        int height = targetView.getMeasuredHeight();

        int measureWidth = getMeasuredWidth();
        int measureHeight = getMeasuredHeight();

        int offsetX = (width - measureWidth) / 2;
        int offsetY = (height - measureHeight) / 2;
        // These setters overwrite the bounds the parent just assigned, using the target's left and
        // top, which are in its parent's coordinates, so the circle lines up when both views share
        // a parent.
        setLeft(targetView.getLeft() + offsetX);
        setRight(targetView.getLeft() + offsetX + measureWidth);

        setTop(targetView.getTop() + offsetY);
        setBottom(targetView.getTop() + offsetY + measureHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The circle is always drawn at its full radius; growing and shrinking come only from the
        // scaleX and scaleY set by ScaleRunnable.
        canvas.drawCircle(centerX, centerY, radius, paint);
        canvas.restore();
    }

    /**
     * 执行反弹动画
     */
    private class ScaleRunnable implements Runnable {
        private float value;

        public void setValue(float value) {
            this.value = value;
        }

        @Override
        public void run() {
            // A negative value is the marker set by release, and it stops a queued run from
            // changing the scale.
            if (value < 0) {
                return;
            }
            setScaleX(value);
            setScaleY(value);
        }

        public void release(){
            value = -1;
        }
    }

    /**
     * 执行动画
     */
    private class SpringRunnable implements Runnable {
        private SpringSystem springSystem;

        public void setSpringSystem(SpringSystem springSystem) {
            this.springSystem = springSystem;
        }

        @Override
        public void run() {
            if (springSystem == null) {
                return;
            }
            animate(springSystem);
        }

        public void release(){
            this.springSystem = null;
        }
    }
}
