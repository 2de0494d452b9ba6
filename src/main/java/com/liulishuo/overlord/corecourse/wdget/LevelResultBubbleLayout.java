/*
 * Animates filled circles that drift leftward across a view sized to the screen, for as long as it
 * is started. A background worker thread creates bubbles and appends them to a shared synchronized
 * list. On the UI thread, onDraw moves each bubble one step, drops those that would reach the top
 * or left edge, draws the rest and schedules the next frame with postInvalidate. startBubbles
 * clears the stopped flag and triggers the first draw, which launches the worker if none is
 * current. stopBubbles, also called on detach, sets the flag and drops the worker reference, so
 * that worker's loop ends.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class LevelResultBubbleLayout extends View {

    private Paint bubblePaint;
    /**
     * Volatile because the worker thread reads it on every loop pass; it starts true, so nothing
     * animates until startBubbles is called.
     */
    private volatile boolean stopped = true;
    private Random random = new Random();
    /**
     * The worker only adds to this list, while onDraw moves and removes bubbles; onDraw iterates
     * over a copy, so adds during a frame do not disturb its loop.
     */
    private List<Bubble> bubbles = Collections.synchronizedList(new ArrayList<Bubble>());
    /**
     * Set by onDraw and cleared by invalidate; while it is false the worker spins without adding
     * bubbles.
     */
    private volatile boolean drawing = false;
    /**
     * Only the worker reads and writes this, and it is never set back to true, so after a stop and
     * restart new bubbles enter only from the right edge, each after a pause.
     */
    private boolean initialFill = true;

    /**
     * Static, so the first instance reads the screen size once and all later instances share it;
     * -1 marks it as not yet read.
     */
    private static int screenWidth = -1;
    private static int screenHeight = -1;
    /**
     * The worker compares itself with this reference to decide whether it is still the current
     * task.
     */
    private volatile Runnable bubbleThread;

    public LevelResultBubbleLayout(Context context) {
        super(context);
        init();
    }

    public LevelResultBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LevelResultBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LevelResultBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        bubblePaint = new Paint();
        bubblePaint.setStyle(Paint.Style.FILL);

        if (screenWidth == -1) {
            screenWidth = DensityUtil.getScreenWidth();
        }
        if (screenHeight == -1) {
            screenHeight = DensityUtil.getScreenHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        if (!stopped) {
            canvas.save();
            drawing = true;
            if (bubbleThread == null) {
                startBubbleThread();
            }

            ArrayList<Bubble> bubblesCopy = new ArrayList<>(bubbles);

            for (Bubble b : bubblesCopy) {
                // A bubble is dropped once its next step would put it at or above the top edge or
                // at or left of the left edge; e.g. x = 5 with dx = -6 gives -1, so the bubble is
                // removed instead of moved.
                if (b.getY() - b.getDy() <= 0 || b.getX() + b.getDx() <= 0) {
                    bubbles.remove(b);
                    continue;
                }
                // update bubbles
                int index = bubbles.indexOf(b);
                b.setX(b.getX() + b.getDx());
                b.setY(b.getY() - b.getDy());
                bubbles.set(index, b);

                // draw bubbles
                bubblePaint.reset();
                bubblePaint.setStyle(Paint.Style.FILL);
                bubblePaint.setColor(b.color);
                canvas.drawCircle(b.getX(), b.getY(), b.getRadius(), bubblePaint);
            }

            canvas.restore();

            // Requests the next frame, which keeps the animation running while stopped is false.
            postInvalidate();
        }

        canvas.restore();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        drawing = false;
    }

    public void startBubbles() {
        // Does nothing if the view is already running, so repeated calls request no extra frames.
        if (stopped) {
            stopped = false;
            invalidate();
        }
    }

    private void startBubbleThread() {
        CoreCourseLogger.logInfo(this, "dz[createBubblesThread]");
        bubbleThread = createBubbleTask();
        new Thread(bubbleThread, "random bubble").start();
    }

    /**
     * Clearing bubbleThread makes the next onDraw after a restart create a new worker. The old
     * worker leaves its loop once it sees stopped or that it is no longer the current worker.
     */
    public void stopBubbles() {
        stopped = true;
        bubbleThread = null;
    }

    private Runnable createBubbleTask() {
        return new Runnable() {
            @Override
            public void run() {
                // Ends once stopped is set or bubbleThread no longer refers to this task, so a
                // worker replaced by a newer one stops at its next check.
                while (!stopped && bubbleThread == this) {
                    if (!drawing) {
                        continue;
                    }
                    try {
                        if (!initialFill) {
                            // During the initial fill, bubbles are added back to back. After that,
                            // each bubble waits 600, 700, 800 or 900 ms first; an interrupt only
                            // prints the stack trace, and the bubble is still added.
                            Thread.sleep(600 + random.nextInt(4) * 100);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Bubble bubble = new Bubble();
                    int c = new Random().nextBoolean()
                            ? getResources().getColor(CourseResources.ColorRes2.cc_green)
                            : getResources().getColor(CourseResources.ColorRes2.cc_orange);
                    bubble.color = c;
                    CoreCourseLogger.logInfo(this, "dz[add new bubble %d]", c);
                    // The radius is 3 to 10 dp, converted to pixels.
                    bubble.radius = DensityUtil.dip2px(getContext(), random.nextInt(8) + 3);
                    // The first eight bubbles are scattered over the whole view, which relies on a
                    // non-zero width and height because Random.nextInt rejects a zero bound. Once
                    // the list holds eight, the fill ends for good, and this bubble and every
                    // later one enters from the right.
                    if (bubbles.size() < 8 && initialFill) {
                        bubble.x = random.nextInt(getWidth());
                        bubble.y = random.nextInt(getHeight());
                    } else {
                        // spawn beyond the right edge, vertically centered
                        initialFill = false;
                        // Starts 30 dp past the right edge, so the bubble slides into view over
                        // the following frames.
                        bubble.x = getWidth() + DensityUtil.dip2px(getContext(), 30);
                        bubble.y = getHeight() / 2;
                    }
                    // dy and dx
                    float dy = DensityUtil.dpToPxFloat(random.nextFloat() / 2);
                    // onDraw subtracts dy from y, so a positive dy drifts the bubble up and a
                    // negative one drifts it down, by less than half a dp per frame.
                    dy = random.nextBoolean() ? dy : -dy;
                    bubble.dy = dy;

                    float dx = DensityUtil.dpToPxFloat(random.nextFloat());
                    // Negated so that every bubble moves toward the left edge, by less than 1 dp
                    // per frame.
                    dx = -dx; // to left
                    bubble.dx = dx;

                    bubbles.add(bubble);
                }
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always takes the cached screen size.
        setMeasuredDimension(screenWidth, screenHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopBubbles();
        super.onDetachedFromWindow();
    }

    /**
     * Mutable bubble state: a position in pixels and a per-frame step, where dy is subtracted from
     * y.
     */
    private static class Bubble {

        @ColorInt
        private int color;

        private int radius;

        private float x;

        private float y;

        private float dx;

        private float dy;

        public int getRadius() {
            return radius;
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

        public float getDx() {
            return dx;
        }

        public float getDy() {
            return dy;
        }
    }
}
