/*
 * Lets the user reorder sentence chunks in a flow layout by dragging them. When drag is enabled, a
 * ViewDragHelper captures a chunk and an invisible placeholder copy is inserted at the chunk's
 * position. On each move, findDropIndex maps the chunk's position to a child index, and the
 * placeholder is moved there under an AutoTransition so the other chunks slide aside. On release,
 * the chunk takes the placeholder's place, goes back to its start, or goes to the end, and the
 * placeholder is removed.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;

import com.liulishuo.lingodarwin.exercise.R;
import com.liulishuo.lingodarwin.exercise.base.ui.FlowLayout;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;

public class SentenceFlowLayout extends FlowLayout {
    private final ViewDragHelper mDragHelper;
    private boolean dragging = false;
    /**
     * Off by default: tryCaptureView refuses every view until setDragEnable(true) is called.
     */
    private boolean enable = false;
    private int spacing = DensityUtil.dp2px(5f);

    public SentenceFlowLayout(Context context) {
        this(context, null);
    }

    public SentenceFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SentenceFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Turns off clipping of children to their bounds and to the padding, both of which a
        // dragged chunk can leave.
        setClipChildren(false);
        setClipToPadding(false);
        mDragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {

            private int originalIndex = -1;
            private int lastIndex = -1;
            private TextView placeholder;
            private AutoTransition transition;
            boolean topmost = true;
            boolean bottommost = true;
            private boolean transitionRunning = false;
            private Object originalTag = 0;


            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // A new transition is built on every capture attempt, even before the enable
                // check. It excludes the dragged chunk, so only the other chunks animate.
                transition = new AutoTransition();
                transition.excludeTarget(child, true);
                transition.addListener(new TransitionListenerAdapter() {
                    @Override
                    public void onTransitionStart(@NonNull Transition transition) {
                        super.onTransitionStart(transition);
                        transitionRunning = true;
                    }

                    @Override
                    public void onTransitionResume(@NonNull Transition transition) {
                        super.onTransitionResume(transition);
                        transitionRunning = true;
                    }

                    @Override
                    public void onTransitionPause(@NonNull Transition transition) {
                        super.onTransitionPause(transition);
                        transitionRunning = false;
                    }

                    @Override
                    public void onTransitionCancel(@NonNull Transition transition) {
                        super.onTransitionCancel(transition);
                        transitionRunning = false;
                    }

                    @Override
                    public void onTransitionEnd(@NonNull Transition transition) {
                        super.onTransitionEnd(transition);
                        transitionRunning = false;
                    }
                });
                if (!enable) {
                    return false;
                }
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) == child) {
                        originalIndex = i;
                        break;
                    }
                }
                // Inflated from the chunk layout and given the chunk's text and tag so it takes
                // the same size. INVISIBLE keeps its space but draws nothing.
                placeholder = (TextView) LayoutInflater.from(mContext)
                                                       .inflate(R.layout.item_sentence_tv,
                                                                SentenceFlowLayout.this,
                                                                false);
                placeholder.setTag(child.getTag());
                originalTag = child.getTag();
                placeholder.setText(((TextView) child).getText()
                                                      .toString());
                placeholder.setVisibility(View.INVISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    child.setZ(1.0f);
                }
                // The chunk's tag is -1 during the drag and is restored from originalTag on
                // release.
                child.setTag(-1);
                child.setBackgroundResource(R.drawable.cc_sentence_dragging_view);
                // The placeholder takes originalIndex, which pushes the chunk to originalIndex +
                // 1.
                addView(placeholder, originalIndex);
                dragging = true;
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Both clamp callbacks run these same steps and return the position unchanged, so
                // the chunk follows the finger freely. While a transition runs for an unchanged
                // index, nothing is redone.
                int dropIndex = findDropIndex(child);
                if (transitionRunning && lastIndex == dropIndex) {
                    return left;
                }
                // For -2 the placeholder stays where it is and only gets tag -1. For
                // Integer.MAX_VALUE it moves to the end. These two cases repeat on each move,
                // since no lastIndex check guards them. An ordinary index moves the placeholder
                // only when it differs from the last one, and -1 leaves it alone.
                if (dropIndex == -2) {
                    placeholder.setTag(-1);
                    requestLayout();
                    TransitionManager.beginDelayedTransition(SentenceFlowLayout.this, transition);
                } else if (dropIndex == Integer.MAX_VALUE) {
                    placeholder.setTag(null);
                    removeView(placeholder);
                    addView(placeholder);
                    TransitionManager.beginDelayedTransition(SentenceFlowLayout.this, transition);
                } else if (lastIndex != dropIndex && dropIndex != -1) {
                    placeholder.setTag(null);
                    removeView(placeholder);
                    addView(placeholder, dropIndex);
                    TransitionManager.beginDelayedTransition(SentenceFlowLayout.this, transition);
                }
                lastIndex = dropIndex;
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                int dropIndex = findDropIndex(child);
                if (transitionRunning && lastIndex == dropIndex) {
                    return top;
                }
                if (dropIndex == -2) {
                    placeholder.setTag(-1);
                    requestLayout();
                    TransitionManager.beginDelayedTransition(SentenceFlowLayout.this, transition);
                } else if (dropIndex == Integer.MAX_VALUE) {
                    placeholder.setTag(null);
                    removeView(placeholder);
                    addView(placeholder);
                    TransitionManager.beginDelayedTransition(SentenceFlowLayout.this, transition);
                } else if (lastIndex != dropIndex && dropIndex != -1) {
                    placeholder.setTag(null);
                    removeView(placeholder);
                    addView(placeholder, dropIndex);
                    TransitionManager.beginDelayedTransition(SentenceFlowLayout.this, transition);
                }
                lastIndex = dropIndex;
                return top;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int index = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) == placeholder) {
                        index = i;
                        break;
                    }
                }
                releasedChild.setTag(originalTag);
                releasedChild.setBackgroundResource(R.drawable.bg_gray_middle_with_10dp);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    releasedChild.setZ(0);
                }
                // topmost and bottommost come from the last findDropIndex call. Once both views
                // are removed, the children are back in their original order, so inserting at
                // originalIndex undoes the drag.
                if (topmost) {
                    removeView(releasedChild);
                    removeView(placeholder);
                    addView(releasedChild, originalIndex);
                } else if (bottommost) {
                    removeView(releasedChild);
                    addView(releasedChild);
                    removeView(placeholder);
                } else {
                    // index was read while the chunk was still present; either way the chunk lands
                    // where the placeholder was. Example: [A, P, C, B] with P moved to the end
                    // becomes [A, C, B, P], so index is 3. Removing C, inserting at 3 and removing
                    // P gives [A, B, C].
                    removeView(releasedChild);
                    addView(releasedChild, index);
                    removeView(placeholder);
                }
                TransitionManager.beginDelayedTransition(SentenceFlowLayout.this);
                dragging = false;
            }

            // Returns the placeholder's target index, counted as if the placeholder were already
            // removed. It returns -1 when no spot is found, -2 when the chunk is above the chunks
            // scanned, and Integer.MAX_VALUE when it is below them.
            private int findDropIndex(View child) {
                int left = child.getLeft();
                int otherPoint = child.getTop();
                int prevBottom = child.getBottom();
                bottommost = true;
                topmost = true;
                int dropIndex = -1;
                boolean prevRow = false;
                boolean hitPlaceholder = false;

                // The scan stops at the first drop spot found, so topmost and bottommost only
                // count the chunks scanned up to there.
                for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
                    View curChild = getChildAt(i);
                    if (curChild == child) continue;
                    // Children after the placeholder map to i - 1, because the clamp callbacks
                    // remove the placeholder before reinserting it.
                    if (curChild == placeholder) {
                        hitPlaceholder = true;
                        continue;
                    }
                    /**
                     * 找到有重叠的行（有重叠区域都并没有上下左右的区分）
                     */
                    if (curChild.getTop() < prevBottom) {
                        // topmost survives only if every scanned chunk starts at or below the
                        // dragged chunk's bottom. bottommost survives only if every scanned chunk
                        // ends at or above its top.
                        topmost = false;
                    }
                    if (curChild.getBottom() > otherPoint) {
                        bottommost = false;
                    }

                    // A chunk is in the same row when its top is within 20 px of the dragged
                    // chunk's top.
                    boolean row = Math.abs(curChild.getTop() - otherPoint) < 20;
                    // Chunks before the dragged chunk's row are skipped. The first chunk after
                    // that row ends the scan. If the left edge is past the middle of the previous
                    // child, the drop goes before this chunk, which is the end of that row.
                    if (!row) {
                        if (!prevRow) {
                            continue;
                        }
                        int prevChildLeft = getChildAt(i - 1).getLeft();
                        int prevChildWidth = getChildAt(i - 1).getWidth();
                        // Left half of the previous row's last child: keep the index found so far
                        boolean drop = left <= prevChildLeft + prevChildWidth / 2;
                        if (drop) {
                            break;
                        }
                        if (hitPlaceholder) {
                            dropIndex = i - 1;
                        } else {
                            dropIndex = i;
                        }
                        break;
                    } else {
                        // Within the row, the drop goes before the first chunk whose center lies
                        // right of the dragged left edge. Example: chunks at left 0 with width 100
                        // and at left 110 with width 80 have centers 50 and 150, so a left edge of
                        // 140 passes the first and drops before the second.
                        int curCenter = curChild.getLeft() + curChild.getWidth() / 2;
                        boolean lastOne = i == getChildCount() - 1;
                        boolean drop = left < curCenter;
                        if (!drop) {
                            // Past the center of the very last child, the drop goes after it.
                            if (lastOne && left > curCenter) {
                                if (hitPlaceholder) {
                                    dropIndex = i;
                                } else {
                                    dropIndex = i + 1;
                                }
                            }
                            prevRow = true;
                            continue;
                        }
                        if (hitPlaceholder) {
                            dropIndex = i - 1;
                        } else {
                            dropIndex = i;
                        }
                        break;
                    }
                }
                if (topmost) {
                    dropIndex = -2;
                } else if (bottommost) {
                    dropIndex = Integer.MAX_VALUE;
                }

                return dropIndex;
            }
        });

        // The layout editor shows sample chunks, raised to full alpha because addSentenceView adds
        // them transparent.
        if (isInEditMode()) {
            addSentenceView("This site is dedicated", 0).setAlpha(1);
            addSentenceView("to the", 1).setAlpha(1);
            addSentenceView("more than sure", 2).setAlpha(1);
            addSentenceView("for some people", 3).setAlpha(1);
            addSentenceView("to be the most useless thing in", 4).setAlpha(1);
            addSentenceView("in the world.", 5).setAlpha(1);
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * Each chunk gets its index as its tag and starts fully transparent. It stays unseen until the
     * caller raises the returned view's alpha.
     */
    public View addSentenceView(final String sentence, final int index) {
        TextView view = (TextView) LayoutInflater.from(mContext)
                                                 .inflate(R.layout.item_sentence_tv,
                                                          SentenceFlowLayout.this,
                                                          false);
        view.setTag(index);
        view.setText(sentence);
        view.setAlpha(0.0f);
        addView(view);
        return view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        // On up or cancel, the drag helper is reset and the event is left to the children.
        // Otherwise the helper decides whether to take the gesture.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mDragHelper.cancel();
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true keeps the rest of the gesture's events coming to this view.
        mDragHelper.processTouchEvent(ev);
        return true;
    }


    public void setDragEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getIsDragging() {
        return this.dragging;
    }
}
