/*
 * Drag reordering runs through touch listeners on the handles passed to addDragView; the layout
 * does not intercept touches itself. onHandleTouch follows one dragged child at a time through
 * draggedView, turns a press into a drag once the finger moves past the touch slop, and moves the
 * child with translationY. swapIfPassed compares the child's middle with its neighbours' middles,
 * and swap reorders the children while keeping the child in place under the finger.
 * DraggingListener hears about press, drag start, drag stop and release, and OnViewSwapListener
 * hears about each swap.
 */
package com.liulishuo.overlord.corecourse.view.draglinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.graphics.Rect;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.List;

/**
 * A vertical list whose items the user reorders by dragging: an item follows the finger and
 * changes places with a neighbour once its middle passes the neighbour's middle.
 */
public class DragLinearLayout extends LinearLayout {

    public interface OnViewSwapListener {
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }

    public interface OnViewShuffleListener {
        /** newPosition.get(i) is the old index of the item now at i. */
        void onShuffle(List<Integer> newPosition);
    }

    public interface DraggingListener {
        void onItemPressed(View view);

        void onDragStarted(View view);

        void onDragStopped(View view);

        void onItemReleased();
    }

    /**
     * Movement under this distance counts as a press, not a drag.
     */
    private final int touchSlop;
    private OnViewSwapListener swapListener;
    private OnViewShuffleListener shuffleListener;
    private DraggingListener draggingListener;
    private boolean dragEnabled = true;
    /**
     * The child of the current gesture; null between gestures, so a press on another handle during
     * a drag is refused.
     */
    private View draggedView;
    private boolean dragging;
    /**
     * Raw screen Y, so the child's own translation does not affect it; swap moves it by the
     * distance the child's slot moved.
     */
    private float downRawY;
    private float scaleWhenDrag = 1f;
    private ScrollView containerScrollView;

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnViewSwapListener(OnViewSwapListener listener) {
        swapListener = listener;
    }

    public void setOnViewShuffleListener(OnViewShuffleListener listener) {
        shuffleListener = listener;
    }

    public void setDraggingListener(DraggingListener listener) {
        draggingListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** The scale of the item while it is dragged (1: its own size). */
    public void setScaleWhenDrag(float scale) {
        scaleWhenDrag = scale;
    }

    public ScrollView getContainerScrollView() {
        return containerScrollView;
    }

    /** The scroll view around this list; it scrolls to keep the dragged item in view. */
    public void setContainerScrollView(ScrollView scrollView) {
        containerScrollView = scrollView;
    }

    /** Adds child at the end; touching handle drags it. */
    public void addDragView(final View child, View handle) {
        addView(child);
        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onHandleTouch(child, event);
            }
        });
    }

    /** Runs after the next layout pass (at once, posted, when none is pending). */
    public void runAfterLayout(final Runnable runnable) {
        if (!isLayoutRequested() && isLaidOut()) {
            post(runnable);
            return;
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before running, so it fires once even if the runnable causes another
                // layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }

    private boolean onHandleTouch(View child, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down means this handle gets no further events of that
                // gesture.
                if (!dragEnabled || draggedView != null) {
                    return false;
                }
                draggedView = child;
                downRawY = event.getRawY();
                if (draggingListener != null) {
                    draggingListener.onItemPressed(child);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedView != child) {
                    return false;
                }
                float dy = event.getRawY() - downRawY;
                // With a slop of 24 px, a 10 px move stays a press. At 25 px the drag starts, and
                // the child jumps to translation 25, since it follows the full dy including the
                // slop.
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        // Stops a parent, such as the scroll view, from taking over the gesture as
                        // a scroll.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    child.setScaleX(scaleWhenDrag);
                    child.setScaleY(scaleWhenDrag);
                    if (draggingListener != null) {
                        draggingListener.onDragStarted(child);
                    }
                }
                if (dragging) {
                    child.setTranslationY(dy);
                    swapIfPassed(child);
                    if (containerScrollView != null) {
                        // The rectangle is in the child's own coordinates, moved by its
                        // translation to where it is drawn; requestRectangleOnScreen asks its
                        // ancestors to scroll it into view at once.
                        Rect rect = new Rect(0, 0, child.getWidth(), child.getHeight());
                        rect.offset(0, (int) child.getTranslationY());
                        child.requestRectangleOnScreen(rect, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedView != child) {
                    return false;
                }
                // The layout slot already reflects every swap, so clearing the translation leaves
                // the child in its new place.
                child.setTranslationY(0);
                child.setScaleX(1f);
                child.setScaleY(1f);
                // onDragStopped fires only if a drag actually started, while onItemReleased fires
                // on every release, a plain press included.
                if (dragging && draggingListener != null) {
                    draggingListener.onDragStopped(child);
                }
                dragging = false;
                draggedView = null;
                if (draggingListener != null) {
                    draggingListener.onItemReleased();
                }
                return true;
            default:
                return false;
        }
    }

    private void swapIfPassed(View child) {
        int index = indexOfChild(child);
        // Example: a child with top 200, height 100 and translation -60 has its middle at 190. Its
        // previous neighbour (top 100, height 100) has its middle at 150, so there is no swap. At
        // translation -110 the middle is 140 < 150, and they swap.
        float middle = child.getTop() + child.getTranslationY() + child.getHeight() / 2f;
        if (index > 0) {
            View previous = getChildAt(index - 1);
            if (middle < previous.getTop() + previous.getHeight() / 2f) {
                // Only one neighbour is checked per move event, so a drag across several items
                // swaps one item per event.
                swap(child, index, previous, index - 1, -previous.getHeight());
                return;
            }
        }
        if (index < getChildCount() - 1) {
            View next = getChildAt(index + 1);
            if (middle > next.getTop() + next.getHeight() / 2f) {
                swap(child, index, next, index + 1, next.getHeight());
            }
        }
    }

    /**
     * Moves the other view into child's place (so child, which holds the touch, stays attached);
     * the finger's origin shifts by the distance child moved.
     */
    private void swap(View child, int from, View other, int to, int shift) {
        // Removing other before reinserting it at from is enough for both directions. If other was
        // above, removing it shifts child up one, and other lands just below child. If it was
        // below, other lands at child's old index and pushes child down.
        removeViewInLayout(other);
        addViewInLayout(other, from, other.getLayoutParams(), true);
        requestLayout();
        // The layout moves child's slot by shift, so its translation drops by the same amount to
        // keep it drawn in place. Example: moving up past a 100 px item gives shift -100, and a
        // translation of -110 becomes -10. downRawY moves too, so the next dy matches the new
        // translation.
        downRawY += shift;
        child.setTranslationY(child.getTranslationY() - shift);
        if (swapListener != null) {
            swapListener.onSwap(child, from, other, to);
        }
    }
}
