/*
 * Draws a filled backdrop whose bottom edge is a shallow arc of a 1230dp circle, in purple when
 * passed or green otherwise. While unpaused, it also animates white bubbles rising from the
 * bottom. A worker thread creates bubbles at random intervals and adds them to a shared list.
 * onDraw moves each bubble up, clamps it horizontally, drops those reaching the top, draws the
 * rest and posts another invalidate, so drawing repeats continuously. The list is guarded by its
 * own monitor. The worker only creates bubbles while canRandomBubbles is true; onDraw sets that
 * flag and the invalidate override clears it. startBubbles unpauses; stopBubbles, also called on
 * detach, pauses and retires the worker.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

import java.util.ArrayList;
import java.util.Random;

public class LessonResultTopLayout extends View {
    private Paint paint;
    private int circleDiameter;
    /**
     * Starts true; volatile because the worker thread reads it in its loop condition.
     */
    private volatile boolean paused = true;

    private Random random = new Random();

    /**
     * Mutable state of one bubble: centre position in pixels, per-frame speeds and paint alpha
     * from 0 to 255.
     */
    private class Bubble {
        private int   radius;
        private float x, y;
        private float verticalSpeed;
        private float horizontalSpeed;
        private int   alpha;

        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getVerticalSpeed() {
            return verticalSpeed;
        }

        public void setVerticalSpeed(float verticalSpeed) {
            this.verticalSpeed = verticalSpeed;
        }

        public float getHorizontalSpeed() {
            return horizontalSpeed;
        }

        public void setHorizontalSpeed(float horizontalSpeed) {
            this.horizontalSpeed = horizontalSpeed;
        }

        public int getAlpha() {
            return alpha;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }
    }

    /**
     * Written by the worker thread and read and changed in onDraw; both sides lock on this list.
     */
    private final ArrayList<Bubble> bubbles   = new ArrayList<>();
    private       Paint             bubblePaint;

    private RectF arcRect;

    @ColorInt
    private int purpleColor;

    @ColorInt
    private int greenColor;

    public LessonResultTopLayout(Context context) {
        super(context);
        init(context, null);
    }

    public LessonResultTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LessonResultTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public LessonResultTopLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Set true on each unpaused onDraw and cleared by invalidate(); the worker loops without
     * creating bubbles while it is false.
     */
    private boolean canRandomBubbles = false;

    private void init(Context context, AttributeSet attrs) {
        purpleColor = getResources().getColor(CourseResources.ColorRes.cc_purple_1);
        greenColor = getResources().getColor(CourseResources.ColorRes.cc_green_1);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(purpleColor);
        paint.setAntiAlias(true);

        // Much wider than the view is expected to be, so the visible part of the circle is a
        // shallow curve.
        circleDiameter = DensityUtil.dpToPx(getContext(), 1230);

        bubblePaint = new Paint();
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setColor(Color.WHITE);

        // Placed at the origin; onDraw translates the canvas instead of moving this rect.
        arcRect = new RectF(0, 0, circleDiameter, circleDiameter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Recolours the backdrop only; bubbles always use white.
     */
    public void setIsPassed(boolean passed) {
        paint.setColor(passed ? purpleColor : greenColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        canvas.save();
        // Centres the circle horizontally and puts its lowest point on the view's bottom edge: the
        // left offset is width/2 - D/2 and the top offset is height - D.
        canvas.translate(getMeasuredWidth() / 2 - circleDiameter / 2, getMeasuredHeight() -
                circleDiameter);

        //The angle of the upper left point on the circle.
        float startAngle = (float) (
                Math.asin((float) getMeasuredWidth() / (float) circleDiameter) / Math.PI * 180);

        // Angle 90 points straight down, so this pie slice sweeps symmetrically around the bottom,
        // e.g. from 60 to 120 degrees for a half-angle of 30.
        canvas.drawArc(arcRect, 90 - startAngle, startAngle * 2f, true, paint);
        canvas.restore();

        canvas.save();
        //The height of the upper left point in rectangle.
        int heightOfRect = (int) (circleDiameter / 2 - (circleDiameter / 2) * Math.cos
                (startAngle * Math.PI / 180f));

        // Fills from the top down to the chord, so together with the slice the area above the arc
        // is covered.
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight() - heightOfRect, paint);
        canvas.restore();

        if (!paused) {
            canvas.save();

            canRandomBubbles = true;
            // Starts a worker only when none is current; stopBubbles clears the field so a later
            // start creates a fresh one.
            if (randomBubbleThread == null) {
                startRandomThread();
            }

            synchronized (bubbles) {
            // Iterates a copy so that removing from bubbles inside the loop does not trigger
            // ConcurrentModificationException.
            @SuppressWarnings("unchecked")
            ArrayList<Bubble> clones = (ArrayList<Bubble>) bubbles.clone();

            for (Bubble bubble : clones) {
                if (bubble == null) continue;
                // A bubble whose next step would reach y <= 0 is removed instead of being drawn at
                // the top edge.
                if (bubble.getY() - bubble.getVerticalSpeed() <= 0) {
                    bubbles.remove(bubble);
                    continue;
                }

                int index = bubbles.indexOf(bubble);
                if (index < 0) {
                    CoreCourseLogger.logInfo("LessonResultTopLayout", "[onDraw] bubble index == -1, " +
                            "canRandomBubbles: %b, bubble: %s", canRandomBubbles, bubble);
                    continue;
                }

                // Keeps the whole circle inside the view: x is clamped to the range from radius to
                // width - radius.
                if (bubble.getX() + bubble.getHorizontalSpeed() <= bubble.getRadius()) {
                    bubble.setX(bubble.getRadius());
                } else if (bubble.getX() + bubble.getHorizontalSpeed() >= getWidth() - bubble
                        .getRadius()) {
                    bubble.setX(getWidth() - bubble.getRadius());
                } else {
                    bubble.setX(bubble.getX() + bubble.getHorizontalSpeed());
                }

                bubble.setY(bubble.getY() - bubble.getVerticalSpeed());

                bubbles.set(index, bubble);

                // The paint is rebuilt for each bubble because setAlpha changes it per bubble.
                bubblePaint.reset();
                bubblePaint.setStyle(Paint.Style.FILL);
                bubblePaint.setColor(Color.WHITE);
                bubblePaint.setAlpha(bubble.getAlpha());

                canvas.drawCircle(bubble.getX(), bubble.getY(), bubble.getRadius(),
                        bubblePaint);
            }
            }

            canvas.restore();

            // Requests the next frame; with the paused check above, this keeps the animation
            // running until stopBubbles.
            postInvalidate();
        }

        canvas.restore();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        canRandomBubbles = false;
    }

    /**
     * Only a paused view reacts; repeated calls while running do nothing beyond logging.
     */
    public void startBubbles() {
        CoreCourseLogger.logInfo("LessonResultTopLayout", "cc[startBubbles] isPauseBubble:%B",
                paused);
        if (paused) {
            paused = false;
            invalidate();
        }
    }

    private void startRandomThread() {
        // The new Runnable becomes the current task; the worker loop exits once the field no
        // longer points to it.
        randomBubbleThread = createRandomBubbleTask();
        new Thread(randomBubbleThread, "random bubble").start();
    }

    /**
     * Pausing ends both the drawing loop and the worker. Bubbles already in the list stay there
     * and resume moving on the next start.
     */
    public void stopBubbles() {
        CoreCourseLogger.logInfo("LessonResultTopLayout", "cc[stopBubbles]");
        paused = true;

        randomBubbleThread = null;
    }

    private volatile Runnable randomBubbleThread;

    private Runnable createRandomBubbleTask() {
        return new Runnable() {
            @Override
            public void run() {
                // The loop ends once paused is set or this task is no longer the current one,
                // checked each pass. No bubble is made while canRandomBubbles is false.
                while (!paused && randomBubbleThread == this) {
                    if (!canRandomBubbles) {
                        continue;
                    }

                    try {
                        // Sleeps 300, 600 or 900 ms, since nextInt(3) yields 0 to 2; an interrupt
                        // is printed and the loop carries on.
                        Thread.sleep(300 + random.nextInt(3) * 300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (getWidth() == 0) {
                        //It means that the layout is not available, so stop.
                        break;
                    }

                    Bubble bubble = new Bubble();

                    // Radius is 5 to 99 px and vertical speed is in [1, 5) px per frame.
                    bubble.setRadius(5 + random.nextInt(95));
                    bubble.setVerticalSpeed(1f + random.nextFloat() * 4f);
                    float s = random.nextFloat();
                    // Redraws exactly 0.5 so the horizontal speed, in [-0.5, 0.5), is never zero.
                    while (s - 0.5f == 0) {
                        s = random.nextFloat();
                    }
                    bubble.setHorizontalSpeed(s - 0.5f);
                    bubble.setX(random.nextInt(getWidth()));
                    // Starts at the bottom edge with a random x in [0, width) and alpha from 30 to
                    // 179.
                    bubble.setY(getHeight());
                    bubble.setAlpha(30 + random.nextInt(150));

                    synchronized (bubbles) {
                        bubbles.add(bubble);
                    }
                }

                CoreCourseLogger.logInfo("LessonResultTopLayout", "cc[randomBubble]");
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the worker before detaching so it does not keep running for a view that has left
        // the window.
        stopBubbles();
        super.onDetachedFromWindow();
    }
}
