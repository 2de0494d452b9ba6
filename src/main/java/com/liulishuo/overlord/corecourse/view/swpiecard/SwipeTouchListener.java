/*
 * Drags a card view sideways with the finger, tilting it in proportion to its distance from home,
 * and reports progress to a FlingListener. Home position, card size and parent width are read once
 * in the constructor, so it must be built after layout, as the card views do in onLayout. On
 * release, a card whose centre is past 30% or 70% of the parent width is animated off that side
 * along the line from home through its release point; otherwise it springs back, and a drag under
 * 4 pixels counts as a click. While an exit animation runs, every touch is consumed and ignored.
 */
package com.liulishuo.overlord.corecourse.view.swpiecard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

public class SwipeTouchListener implements View.OnTouchListener {

    private final FlingListener flingListener;

    /**
     * Home position: the spring-back target and the first point of the exit line.
     */
    private final float originalX;
    private final float originalY;

    /**
     * The card's current position while dragging; zero means not yet seeded, and ACTION_DOWN then
     * copies the card's position in.
     */
    private float dragX;
    private float dragY;

    private float touchDownX;
    private float touchDownY;

    private float maxRotation;

    private final int cardHeight;

    private final int cardWidth;

    private final int parentWidth;

    private final float halfCardWidth;

    /**
     * -1 while no pointer is tracked; reset on ACTION_UP and ACTION_CANCEL.
     */
    private int mActivePointerId = -1;

    private View card = null;

    /**
     * Set by animateOut and cleared only when the exit animation ends, so touches during the
     * animation cannot move the card.
     */
    private boolean animating = false;

    private float cos45 = (float) Math.cos(Math.toRadians(45));

    public SwipeTouchListener(
            View card,
            FlingListener flingListener) {
        // Defaults the tilt factor to 10, which gives 20 degrees when the card has moved a full
        // parent width.
        this(card, 10f, flingListener);
    }

    public SwipeTouchListener(
            View card,
            float maxRotation,
            FlingListener flingListener) {
        this.card = card;
        originalX = card.getX();
        originalY = card.getY();
        cardHeight = card.getHeight();
        cardWidth = card.getWidth();
        halfCardWidth = cardWidth / 2f;
        // The parent must be a ViewGroup or this cast throws; a width of zero, as before layout,
        // makes the rotation and normalised progress divide by zero.
        parentWidth = ((ViewGroup) card.getParent()).getWidth();
        this.maxRotation = maxRotation;
        this.flingListener = flingListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (animating) {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(0);
                float x;
                float y;
                boolean success = false;
                try {
                    x = event.getX(mActivePointerId);
                    y = event.getY(mActivePointerId);
                    success = true;
                } catch (IllegalArgumentException e) {
                    // On failure the error is logged and the touch-down point and drag origin keep
                    // their previous values.
                    CoreCourseLogger.logError(this, "Exception in onTouch(view, event) : " + mActivePointerId, e);
                    x = 0;
                    y = 0;
                }

                if (success) {
                    touchDownX = x;
                    touchDownY = y;
                    if (dragX == 0) {
                        dragX = card.getX();
                    }
                    if (dragY == 0) {
                        dragY = card.getY();
                    }
                }

                // Stops ancestors from intercepting the gesture so a scrolling parent cannot take
                // over the drag.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Extracts which pointer went up from the packed action value.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Returns -1 when the tracked pointer is not in this event, in which case the move
                // is only logged.
                int pointerIndexMove = event.findPointerIndex(mActivePointerId);
                if (pointerIndexMove == -1) {
                    CoreCourseLogger.logError(this, "pointerIndexMove == -1");
                } else {
                    float xMove = event.getX(pointerIndexMove);
                    float yMove = event.getY(pointerIndexMove);
                    // Event coordinates are relative to the card, which moves on every step. So
                    // the offset from the touch-down point is the step since the last move, and it
                    // adds up into dragX. The card's Y never moves, so dy is the total Y offset.
                    float dx = xMove - touchDownX;
                    float dy = yMove - touchDownY;
                    dragX += dx;
                    dragY = card.getY() + dy;

                    float posX = dragX;

                    float disX = posX - originalX;
                    // Example: maxRotation 10, parentWidth 1000 and disX 250 give 2 * 10 * 250 /
                    // 1000 = 5 degrees, negative when dragged left of home.
                    float rotate_deg = 2.0f * maxRotation * disX / parentWidth;

                    card.setX(dragX);
                    card.setRotation(rotate_deg);

                    flingListener.onProgress(getNormalizedX());
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                mActivePointerId = -1;
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            case MotionEvent.ACTION_UP:
                mActivePointerId = -1;
                // Decides exit or spring-back before the parent may intercept again.
                handleRelease();
                
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    /**
     * Maps the card centre linearly so the left threshold gives -1 and the right gives 1. Example
     * with parentWidth 1000: thresholds 300 and 700, so a centre at 300 gives -1, at 500 gives 0,
     * and beyond 700 values exceed 1.
     */
    private float getNormalizedX() {
        float xPostion = dragX + cardWidth / 2f;
        float nx = (xPostion - getLeftThreshold()) / (getRightThreshold() - getLeftThreshold()) * 2f - 1;
        return nx;
    }

    /**
     * Exits reset no drag state and report a final progress of -1 or 1; the spring-back branch
     * reports 0 and zeroes the drag state for the next touch.
     */
    private boolean handleRelease() {
        if (isOffLeft()) {
            animateOut(true, computeExitY(-cardWidth), 100);

            flingListener.onProgress(-1);
            return false;
        } else if (isOffRight()) {
            animateOut(false, computeExitY(parentWidth), 100);

            flingListener.onProgress(1);
            return false;
        } else {
            // Measured before the reset below, since the reset zeroes dragX.
            final float dis2OriginalX = Math.abs(dragX - originalX);

            dragX = 0f;
            dragY = 0f;
            touchDownX = 0f;
            touchDownY = 0f;

            card.animate()
                    .setDuration(200)
                    .setInterpolator(new OvershootInterpolator(1.5f))
                    .x(originalX)
                    .y(originalY)
                    .rotation(0);

            flingListener.onProgress(0);

            // view not moved, this is a click event
            if (dis2OriginalX < 4.f) {
                flingListener.onClick();
            }
            return false;
        }
    }

    private boolean isOffLeft() {
        // Compares the card centre, not its edge, with the thresholds.
        return dragX + halfCardWidth < getLeftThreshold();
    }

    private boolean isOffRight() {
        return dragX + halfCardWidth > getRightThreshold();
    }

    /**
     * 30% and 70% of the parent width; for a 1000 pixel parent, 300 and 700.
     */
    public float getLeftThreshold() {
        return parentWidth / 10f * 3f;
    }

    public float getRightThreshold() {
        return parentWidth * 7 / 10f;
    }

    /**
     * Sends the card fully past the chosen edge plus an extra margin; when the animation ends the
     * listener receives onExitAnimationEnd then onLeftExit or onRightExit, and touches are
     * accepted again.
     */
    public void animateOut(final boolean left, float y_target, long duration) {
        animating = true;
        float x_target = 0f;
        if (left) {
            x_target = -cardWidth - getExtraOffset();
        } else {
            x_target = parentWidth + getExtraOffset();
        }

        card.animate()
                .setDuration(duration)
                .setInterpolator(new AccelerateInterpolator())
                .x(x_target)
                .y(y_target)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (left) {
                            flingListener.onExitAnimationEnd();
                            flingListener.onLeftExit();
                        } else {
                            flingListener.onExitAnimationEnd();
                            flingListener.onRightExit();
                        }
                        animating = false;
                    }
                })
                .rotation(computeRotation(left));
    }

    /**
     * Fits the line through home (originalX, originalY) and the release point (dragX, dragY) and
     * evaluates it at targetX. Example: home (100, 200) and release (300, 260) give slope 0.3, so
     * targetX 1000 yields y = 470.
     */
    private float computeExitY(int targetX) {
        float x[] = new float[]{originalX, dragX};
        float y[] = new float[]{originalY, dragY};
        LinearRegression linearRegression = new LinearRegression(x, y);
        float computedY = (float) linearRegression.getSlope() * targetX + (float) linearRegression.getIntercept();
        return computedY;
    }

    private float computeRotation(boolean left) {
        // Example: maxRotation 10, parentWidth 1000, originalX 200 give 10 * 2 * 800 / 1000 = 16
        // degrees, negated for a left exit.
        float rotation = maxRotation * 2 * (parentWidth - originalX) / parentWidth;
        if (left) {
            rotation = -rotation;
        }
        return rotation;
    }

    private float getExtraOffset() {
        // cardWidth / cos 45 is the diagonal of a square whose side is cardWidth, so the margin is
        // the diagonal minus the side; for a 200 pixel card about 83 pixels.
        return cardWidth / cos45 - cardWidth;
    }

    /**
     * onProgress gets the normalised position while dragging, then -1 or 1 on exit or 0 on
     * spring-back; onClick follows a spring-back with almost no travel.
     */
    public interface FlingListener {
        void onProgress(float progress);

        void onLeftExit();

        void onRightExit();

        void onExitAnimationEnd();

        void onClick();
    }
}
