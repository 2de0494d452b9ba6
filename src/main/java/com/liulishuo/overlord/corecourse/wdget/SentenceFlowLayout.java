/*
 * Holds sentence-fragment TextViews in a flow layout and lets the user reorder them by dragging,
 * using a ViewDragHelper. When a drag starts, an invisible copy is inserted as a placeholder at
 * the dragged child's index. While the child moves, the placeholder is moved to the index that the
 * child's position maps to, so the flow layout reflows the other fragments around the gap. On
 * release the dragged view is removed and the placeholder becomes visible, sliding in from the
 * drop point. The other methods run spring animations over all children: a scale and fade
 * entrance, gathering to the center, and a scatter that ends with the rows falling and a message
 * to the fragment callback.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.customview.widget.ViewDragHelper;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.fragment.SentenceFragmentsFragment;
import com.liulishuo.overlord.corecourse.layout.FlowLayout;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.SlideAnimation;
import com.liulishuo.overlord.corecourse.migrate.animation.TranslateRotateAnimation;

import java.util.Random;

/**
 * 句子可拖拽的排列容器
 */
public class SentenceFlowLayout extends FlowLayout {
    /**
     * 是否正在拖拽中包含初始化的拖到位置上面
     */
    private boolean dragging = false;
    /**
     * Gates every drag capture; set by setDragEnable and cleared by animateEntrance.
     */
    private boolean enable = false;
    /**
     * 屏幕高度，用于计算下落距离
     */
    private int screenHeight;
    /**
     * Receives message 7 from animateRows; it is only assigned in animateEntrance.
     */
    private SentenceFragmentsFragment callback;
    private int textColor; // 句子区域textvie的字体颜色

    /**
     * Created in the constructor with sensitivity 1.0 and an inline callback that owns the
     * placeholder.
     */
    private final ViewDragHelper mDragHelper;

    public SentenceFlowLayout(Context context) {
        this(context, null);
    }

    public SentenceFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SentenceFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenHeight = DensityUtil.getScreenHeight();
        textColor = getContext().getResources().getColor(CourseResources.ColorRes2.text_dft);
        // Turned off so that dragged and animated children can draw outside the layout's bounds.
        setClipChildren(false);
        setClipToPadding(false);

        mDragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            private TextView placeholder;

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                if (!enable) {
                    return false;
                }
                // During a drag only the view already being dragged can be captured again, for
                // example by a second pointer.
                if (dragging) {
                    return child == SentenceFlowLayout.this.mDragHelper.getCapturedView();
                }
                // Index 0 is used if the child is not found among the children.
                int placeholderIndex = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) == child) {
                        placeholderIndex = i;
                        break;
                    }
                }
                // prepare placeholder
                placeholder = (TextView) LayoutInflater.from(mContext).inflate(CourseResources.LayoutRes2.cc_item_sentence_tv, SentenceFlowLayout.this, false);
                // The placeholder takes over the child's tag (the position from addSentence) and
                // its text, and the dragged child's tag becomes -1, because the placeholder is the
                // view that stays after release.
                placeholder.setTag(child.getTag());
                placeholder.setText(((TextView) child).getText().toString());
                placeholder.setVisibility(INVISIBLE);
                // prepare the dragged view
                child.setTag(-1);
                child.setBackgroundResource(CourseResources.DrawableRes2.f_cc_sentence_dragging_view);
                ((TextView) child).setTextColor(textColor);
                // Inserting at the child's own index pushes the dragged child one place later.
                addView(placeholder, placeholderIndex);

                //准备好了
                dragging = true;
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Both clamp callbacks recompute the slot on every move. -1 leaves the placeholder
                // where it is; otherwise it is removed and re-added to move it. The position is
                // returned unchanged, so nothing is clamped.
                int placeholderIndex = findInsertIndex(child);
                if (placeholderIndex == -1) {
                    return left;
                }
                removeView(placeholder);
                addView(placeholder, placeholderIndex);
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                int placeholderIndex = findInsertIndex(child);
                if (placeholderIndex == -1) {
                    return top;
                }
                removeView(placeholder);
                addView(placeholder, placeholderIndex);
                return top;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // The slide starts at the released child's offset from the placeholder and ends at
                // 0. For example, released at left 300 with the placeholder at 120, it starts
                // 180px to the right and glides back over 300ms.
                int left = placeholder.getLeft();
                int top = placeholder.getTop();
                placeholder.setVisibility(VISIBLE);
                TranslateAnimation anim = new TranslateAnimation(
                        releasedChild.getLeft() - left, 0,
                        releasedChild.getTop() - top, 0);
                anim.setDuration(300);
                placeholder.startAnimation(anim);

                // Removing the dragged copy leaves the placeholder as the only view for this
                // fragment.
                removeView(releasedChild);
                dragging = false;
            }

            // Scans the children in order, skipping the dragged child and noting when the
            // placeholder has been passed. Rows match when tops differ by less than 20px. In the
            // matching row, the first child whose horizontal center lies right of the dragged left
            // edge gives the index, minus one if the placeholder came earlier, because removing it
            // shifts later indices. Example: children A, P, B plus dragged D, with D's left before
            // A's center, gives 0, and re-adding gives P, A, B, D. If no row matches, the result
            // is -1.
            private int findInsertIndex(View child) {
                // prioritize center point of child
                boolean isAboveSameRow = false;
                int newIndex = -1;
                boolean hasPassedPlaceholder = false;    // 是否经过占位的view了
                int left = child.getLeft(), top = child.getTop();
                for (int i = 0; i < getChildCount(); i++) {
                    View v = getChildAt(i);
                    if (v == child) {
                        continue;
                    }
                    if (v == placeholder) {
                        hasPassedPlaceholder = true;
                        continue;
                    }
                    if (Math.abs(v.getTop() - top) < 20) {    // same row
                        int center = v.getLeft() + v.getWidth() / 2;
                        if (left >= center) {
                            if (i == getChildCount() - 1) {
                                if (left > center) {
                                    // Past the center of the last child means inserting at the
                                    // end: i + 1, or i when removing the placeholder first shifts
                                    // everything by one.
                                    newIndex = hasPassedPlaceholder ? i : (i + 1);
                                    break;
                                }
                            }
                            isAboveSameRow = true;
                            continue;
                        } else {
                            if (hasPassedPlaceholder) {
                                i = i - 1;
                            }
                            newIndex = i;
                            break;
                        }
                    } else if (isAboveSameRow) {
                        // The scan has left the matched row. A left edge within the previous
                        // child's left half keeps the placeholder where it is; otherwise the
                        // placeholder goes to the start of the next row.
                        View lastChild = getChildAt(i - 1);
                        if (left <= lastChild.getLeft() + lastChild.getWidth() / 2) {
                            newIndex = -1;
                        } else {
                            if (hasPassedPlaceholder) {
                                i = i - 1;
                            }
                            newIndex = i;
                        }
                        break;
                    }
                }
                return newIndex;
            }
        });
    }

    @Override
    public void computeScroll() {
        // Keeps redrawing for as long as the helper reports that a settle is still in progress.
        if (mDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public void addSentence(String text, int position) {
        TextView cardView = (TextView) LayoutInflater.from(mContext).inflate(CourseResources.LayoutRes2.cc_item_sentence_tv, this, false);
        // The tag carries the fragment's original position, and alpha 0 keeps the card hidden
        // until animateEntrance fades it in.
        cardView.setTag(position);
        cardView.setText(text);
        //是动画进来执行的
        cardView.setAlpha(0);
        addView(cardView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        // On up or cancel the helper is reset and the event is not intercepted; otherwise the
        // helper decides whether a drag begins.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mDragHelper.cancel();
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Every event is consumed so the helper sees the whole gesture.
        return true;
    }

    public void setDragEnable(boolean enable) {
        this.enable = enable;
    }


    /**
     * 出场动画
     *
     * @param callback 动画结束时接收消息
     */
    public void animateEntrance(SentenceFragmentsFragment callback, final SpringSystem springSystem) {
        this.callback = callback;
        // Dragging stays off after the entrance; setDragEnable has to turn it back on.
        enable = false;
        int count = getChildCount();
        Random random = new Random();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int delay = 50;
            // nextInt(2) returns 0 or 1, so each card gets a delay of 50 or 100ms with even odds,
            // which staggers the cards.
            if (random.nextInt(2) % 2 == 0) {
                delay = 50;
            } else {
                delay = 100;
            }
            ScaleAnimator.create(springSystem)
                    .setTargets(child)
                    .startSpring(500, 20, 0)
                    .setDelay(delay)
                    .setRestThreshold(0.8f)
                    .animateTo(1);

            AlphaAnimator.create(springSystem)
                    .setTargets(child)
                    .startSpring(500, 20, 0)
                    .setDelay(delay)
                    .setRestThreshold(0f)
                    .animateTo(1);
        }
    }


    public boolean getIsDragging() {
        return dragging;
    }

    /**
     * UI飞向中心
     *
     * @param springSystem 反弹
     */
    public void gatherToCenter(SpringSystem springSystem) {
        final int centerX = getWidth() / 2;
        final int centerY = getHeight() / 2;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View v = getChildAt(i);
            // The offset from the child's center to the layout's center. For example, width 600
            // gives centerX 300, and a child at left 400 that is 100 wide is centered at 450, so
            // vX is -150.
            int vX = centerX - (v.getLeft() + v.getWidth() / 2);
            int vY = centerY - (v.getTop() + v.getHeight() / 2);

            PositionAnimator.create(springSystem)
                    .setOffsetXInverse(vX)
                    .setOffsetYInverse(vY)
                    .setTargets(v)
                    .startSpring(500, 60, 0)
                    .animateToEnd();
            // 隐藏
            AlphaAnimator.create(springSystem)
                    .setTargets(v)
                    .startSpring(500, 60, 0)
                    .setRestThreshold(1f)
                    .animateTo(0);
        }
    }

    /**
     * 散开动画，最后一个结束后执行下落动画
     *
     * @param springSystem SpringSystem 弹簧
     */
    public void animateScatter(SpringSystem springSystem) {
        int lastTop = -1;
        float restThreshold = 0.08f;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);

            //每换一行翻转方向
            if (child.getTop() > lastTop) {// DOWN
                lastTop = child.getTop();
                // The sign flips each time a child starts a lower row: the first child (top > -1)
                // gets -0.08, the next row 0.08, and so on.
                restThreshold = restThreshold * -1;
            }

            final int index = i;
            SlideAnimation.create(springSystem)
                    .setTargets(child)
                    .setOnEnd(new Runnable() {
                        @Override
                        public void run() {
                            // Only the last child's end starts the rows animation; the index is
                            // captured per child and compared with the child count at the time the
                            // animation ends.
                            if (index == getChildCount() - 1) {
                                animateRows(springSystem);
                            }
                        }
                    })
                    .startSpring(1000, 5, 50)
                    .setRestThreshold(restThreshold)
                    .animateTo(0);
        }
    }

    /**
     * 结束场景
     */
    private void animateRows(SpringSystem springSystem) {
        //从顶部移动到底部
        int ty = screenHeight - getTop() - getChildAt(0).getHeight();
        // Fall distance example: screen 1920, layout top 400 and first child 100 tall give ty
        // 1420.
        Random random = new Random();
        int lastTop = -1;
        // The rotation flips before each row is used, so the first row tilts -15, the second 15,
        // and so on.
        int rotation = 15;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            //每换一行翻转旋转方向
            if (child.getTop() > lastTop) {
                lastTop = child.getTop();
                rotation = -1 * rotation;
            }
            TranslateRotateAnimation.create(springSystem)
                    .setTranslateY(ty)
                    .setRotation(rotation)
                    .setDelay(random.nextInt(2) % 2 == 0 ? 50 : 100)
                    .startSpring(500, 60, 0)
                    .setTargets(child)
                    .animateToEnd();
            if (i == getChildCount() - 1) {
                // The message is sent right after the last child's animation starts, not when the
                // animation finishes.
                callback.sendEmptyMessage(7);
            }
        }
    }
}
