/*
 * Draws a horizontally scrollable strip of numbered study-plan section tabs with a white
 * triangular pointer under the selected tab, and scrolls it by touch, fling and programmatic
 * requests. setPlan inflates one square child per section and picks its background from the plan's
 * progress indices. onLayout then spaces the children on a fixed grid and records contentWidth,
 * which the scroll range, fling bounds, fading edges and edge effects all read. Selection flows
 * through setSelectIndex, which asks the view to bring the chosen tab on screen via
 * requestChildRectangleOnScreen and redraws the pointer. Touch handling takes horizontal drags
 * from the children once they pass the touch slop, moves scrollX with overScrollBy, and hands
 * releases to the OverScroller, whose progress computeScroll applies frame by frame.
 */
package com.liulishuo.overlord.learning.home.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AnimationUtils
import android.widget.EdgeEffect
import android.widget.FrameLayout
import android.widget.OverScroller
import android.widget.TextView

import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.children
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.home.model.StudyPlan
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * A FrameLayout that places its own children in a row and carries its own scrolling, edge-effect
 * and fading-edge handling rather than sitting inside a scrolling container.
 */
class PlanSectionTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // Dirty scroller
    private val scroller: OverScroller = OverScroller(context)
    /**
     * Id of the pointer whose X drives dragging. A value of -1 means no gesture is tracked, which
     * makes intercepted MOVE events return early.
     */
    private var activePointerId = -1

    /**
     * Width and height given to every tab, 36dp. FrameLayout measures children from these params,
     * and onLayout reads their measured size.
     */
    private val itemSize = DensityUtil.dp2px(36)

    /**
     * Lazy, so the Paint is only built on the first draw. The CornerPathEffect rounds the
     * triangle's corners with a 3dp radius.
     */
    private val paintDelegate = lazy {
        Paint().apply {
            pathEffect = CornerPathEffect(DensityUtil.dpToPxFloat(3))
            color = Color.WHITE
            style = Paint.Style.FILL
        }
    }

    private val paint by paintDelegate

    /**
     * Reused by onDraw on every frame and reset before each triangle is traced.
     */
    private val path = Path()

    private val triangleHeight = DensityUtil.dpToPxFloat(8)
    private val triangleWidth = DensityUtil.dpToPxFloat(18)

    /**
     * Horizontal shift in pixels of the pointer from the selected tab's center, set by
     * selectWithOffset.
     */
    private var anchorOffset = 0.0f

    private var selectIndex = 0

    /**
     * Right end of the laid-out content: the last tab's center plus one itemWidth. It stays 0
     * until the first layout, so the scroll range and fling bounds only make sense afterwards.
     */
    private var contentWidth = 0
    /**
     * Half the distance between neighbouring tab centers; tab i is centered at (2i+1) times this
     * value.
     */
    private var itemWidth = 0f

    /**
     * Fills the strip with seven sections at construction, so it has tabs to measure, lay out and
     * draw before a caller passes data to setPlan.
     */
    init {
        setPlan(StudyPlan(
            "some-id", 0, 3, 2, 6, (0..6).toList().map {
                StudyPlan.StudyPlanSection(it, emptyList())
            }, StudyPlan.CourseType.CUSTOMED_PLAN.value, "", "", null
        ))
        // FrameLayout skips onDraw by default, and the pointer triangle is painted there, so
        // drawing must be enabled.
        setWillNotDraw(false)
    }

    private fun setAnchorOffset(offset: Float) {
        anchorOffset = offset
        invalidate()
    }

    /**
     * Records the new index and scrolls that tab into view only when the index differs from the
     * previous one. The redraw is unconditional, so a changed anchorOffset still shows. An index
     * with no child hides the pointer, since onDraw then finds no child to draw under.
     */
    private fun setSelectIndex(index: Int) {
        val selectChanged = selectIndex != index
        selectIndex = index
        if (selectChanged) {
            children.elementAtOrNull(index)?.run {
                requestViewOnScreen(this)
            }
        }
        invalidate()
    }

    /**
     * Replaces all tabs with one per plan section and wires each to a TabClickListener. It then
     * selects todaySectionIndex and reports that index once to listener.
     */
    fun setPlan(data: StudyPlan, listener: ((Int) -> Unit)? = null) {
        removeAllViews()

        // Only the index of each section is used here; the section contents do not affect the tab.
        data.sections.forEachIndexed { index, _ ->
            val itemView = LayoutInflater.from(context).inflate(
                R.layout.learning_item_plan_section, null
            ).apply {
                // The tab is inflated without a parent, so its layout params are set here to the
                // fixed square size before addView.
                layoutParams = LayoutParams(itemSize, itemSize)
            }

            // Background precedence, from lowest to highest: normal, then finish for the last
            // section, then current for todaySectionIndex, then checked for any index below
            // curSectionIndex. Example: with seven sections, curSectionIndex 3 and
            // todaySectionIndex 6, tabs 0 to 2 are checked and blank, tabs 3 to 5 are normal, and
            // tab 6 is current.
            val bgId = when {
                index == data.sections.size - 1 -> R.drawable.learning_bg_plan_section_finish
                else -> R.drawable.learning_bg_plan_section_normal
            }.let {
                if (index == data.todaySectionIndex) {
                    R.drawable.learning_bg_plan_section_current
                } else {
                    it
                }
            }.let {
                // Checked tabs lose their number; every other tab shows its one-based index, so
                // section 0 reads 1.
                if (index < data.curSectionIndex) {
                    (itemView as? TextView)?.text = null
                    R.drawable.learning_bg_plan_section_checked
                } else {
                    (itemView as? TextView)?.text = "${index + 1}"
                    it
                }
            }

            itemView.setBackgroundResource(bgId)
            itemView.setOnClickListener(TabClickListener(index, this, data, listener))
            addView(itemView)
        }
        setSelectIndex(data.todaySectionIndex)
        // Called even when the selected index did not change, so the caller always learns the
        // starting selection.
        listener?.invoke(selectIndex)
    }

    /**
     * Ignores the given bounds and places children from the view's own width. Up to five tabs
     * share the width exactly: 4 tabs in 800 px give itemWidth 100, centers at 100, 300, 500 and
     * 700, and contentWidth 800. More tabs use width/11, so five and a half tabs fit: 7 tabs in
     * 1100 px give itemWidth 100, the last center at 1300, contentWidth 1400 and a scroll range of
     * 300.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        itemWidth = if (childCount <= 5) {
            width.toFloat() / (childCount * 2)
        } else {
            width.toFloat() / 11
        }
        children.forEachIndexed { index, view ->
            val l = ((index * 2 + 1) * itemWidth - view.measuredWidth / 2).toInt()

            // Children sit at the top edge at their measured size, with no padding applied.
            view.layout(l, 0, l + view.measuredWidth, view.measuredHeight)

            if (index == childCount - 1) {
                // Taken from the last child, so contentWidth follows the latest layout pass.
                contentWidth = (l + view.measuredWidth / 2 + itemWidth).toInt()
            }
        }
    }

    /**
     * Inside run, width and left belong to the selected child, so offset is that tab's horizontal
     * center plus anchorOffset. The triangle's apex sits triangleHeight above the view's bottom,
     * and its base sits 3 px below it.
     */
    override fun onDraw(canvas: Canvas) {
        getChildAt(selectIndex)?.run {
            val offset = width / 2.0f + left + anchorOffset
            path.reset()
            path.moveTo(
                offset - triangleWidth / 2.0f,
                this@PlanSectionTabView.height.toFloat() + 3.0f
            )
            path.lineTo(
                offset,
                this@PlanSectionTabView.height - triangleHeight.toFloat()
            )
            path.lineTo(
                offset + triangleWidth / 2.0f,
                this@PlanSectionTabView.height.toFloat() + 3.0f
            )
            path.close()

            canvas.drawPath(path, paint)
        }
    }

    /**
     * Moves the pointer a fraction of one tab spacing toward the next tab while selecting index.
     * The spacing is the distance between the first two tabs' left edges: with itemWidth 100 the
     * tabs are 200 px apart, so offset 0.5 shifts the pointer by 100 px. With fewer than two tabs,
     * the pointer is not shifted.
     */
    fun selectWithOffset(index: Int, offset: Float) {
        val spacing = if (childCount < 2) {
            0.0f
        } else {
            (getChildAt(1).left - getChildAt(0).left) * offset
        }
        setAnchorOffset(spacing)
        setSelectIndex(index)
    }

    /**
     * Makes the view focusable and reads the platform's touch, fling and overscroll thresholds,
     * scaled for the display.
     */
    private fun initScrollView() {
        isFocusable = true
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        setWillNotDraw(false)
        val configuration: ViewConfiguration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        minimumFlingVelocity = configuration.scaledMinimumFlingVelocity
        maximumFlingVelocity = configuration.scaledMaximumFlingVelocity
        overscrollDistance = configuration.scaledOverscrollDistance
        overflingDistance = configuration.scaledOverflingDistance
        // The scaled horizontal scroll factor exists only from API 26 on; on earlier versions it
        // stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            horizontalScrollFactor = configuration.scaledHorizontalScrollFactor
        }
    }

    // 请求把整个 view 滚动到可见区域内
    private fun requestViewOnScreen(view: View) {
        // The rectangle is in the tab's own coordinates. The request climbs to this view's
        // requestChildRectangleOnScreen, which converts and widens it.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height))
    }

    /**
     * Fades the left edge in proportionally over the first horizontalFadingEdgeLength pixels of
     * scroll. With a length of 50, scrollX 20 gives 0.4, and anything from 50 on gives 1. With no
     * tabs there is no fade.
     */
    override fun getLeftFadingEdgeStrength(): Float {
        if (childCount == 0) {
            return 0.0f
        }
        val length = horizontalFadingEdgeLength
        return if (scrollX < length) {
            scrollX / length.toFloat()
        } else {
            1.0f
        }
    }

    override fun getRightFadingEdgeStrength(): Float {
        if (childCount == 0) {
            return 0.0f
        }
        val length = horizontalFadingEdgeLength
        val rightEdge = width - paddingRight
        // Right edge strength is measured from the end of the content.
        val span = contentWidth - scrollX - rightEdge
        // Example: contentWidth 1400, width 1100, no padding and scrollX 280 leave 20 px of
        // content past the right edge, which with a length of 50 gives 0.4.
        return if (span < length) {
            span / length.toFloat()
        } else {
            1.0f
        }
    }

    /**
     * True once a horizontal drag has passed the slop or a touch landed on a running fling. While
     * true, this view consumes MOVE events.
     */
    private var isDragging = false
    private var touchSlop = 0
    private var velocityTracker: VelocityTracker? = null
    private var leftEdgeEffect: EdgeEffect? = null
    private var rightEdgeEffect: EdgeEffect? = null
    /**
     * Time of the last smoothScrollBy call, used to decide whether the next one animates.
     */
    private var lastScrollTime: Long = 0
    /**
     * Last X of the active pointer in whole pixels; each MOVE delta is measured from it.
     */
    private var lastMotionX = 0
    private var minimumFlingVelocity = 0
    private var maximumFlingVelocity = 0
    private var overscrollDistance = 0
    private var overflingDistance = 0
    private var horizontalScrollFactor = 0f

    init {
        initScrollView()
    }

    /**
     * Starts a fresh velocity sample at each gesture's DOWN, reusing the existing tracker when
     * there is one.
     */
    private fun initOrResetVelocityTracker() {
        val velocityTracker = velocityTracker
        if (velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain()
        } else {
            velocityTracker?.clear()
        }
    }

    private fun initVelocityTrackerIfNotExists() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
    }

    /**
     * Returns the tracker to the platform pool. It must not be used afterwards, so the reference
     * is dropped.
     */
    private fun recycleVelocityTracker() {
        velocityTracker?.run {
            recycle()
            velocityTracker = null
        }
    }

    /**
     * A child asking not to be intercepted will own the rest of the gesture, so the velocity
     * samples gathered here are dropped before the request is passed up.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (disallowIntercept) {
            recycleVelocityTracker()
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * Decides whether to take the gesture from the tabs. Returning true sends the children a
     * CANCEL and routes further events to onTouchEvent. A click on a tab therefore only survives
     * while the finger stays within touchSlop horizontally.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        // Once dragging, every move is stolen without further checks.
        if (action == MotionEvent.ACTION_MOVE && isDragging) {
            return true
        }
        if (super.onInterceptTouchEvent(ev)) {
            return true
        }
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_MOVE -> {
                val activePointerId: Int = activePointerId
                // No DOWN was seen for this gesture, so there is no pointer to measure.
                if (activePointerId == -1) {
                    return isDragging
                }
                val pointerIndex: Int = ev.findPointerIndex(activePointerId)
                if (pointerIndex == -1) {
                    AppLog.error(
                        "PlanSectionTabView", "Invalid pointerId=" +
                            activePointerId + " in onInterceptTouchEvent"
                    )
                    return isDragging
                }
                val x = ev.getX(pointerIndex).toInt()
                val xDiff = Math.abs(x - lastMotionX)
                // Example: with touchSlop 24, a finger 30 px from the DOWN point starts a drag;
                // vertical motion is never checked. The parent is then told not to intercept, so
                // it cannot take the drag back.
                if (xDiff > touchSlop) {
                    isDragging = true
                    lastMotionX = x
                    initVelocityTrackerIfNotExists()
                    velocityTracker?.addMovement(ev)
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_DOWN -> {
                val x: Int = ev.x.toInt()
                lastMotionX = x
                activePointerId = ev.getPointerId(0)
                initOrResetVelocityTracker()
                velocityTracker?.addMovement(ev)
                // A touch on a running fling counts as a drag at once, so the moving strip is
                // caught instead of a tab being clicked.
                isDragging = !scroller.isFinished
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                isDragging = false
                activePointerId = -1
                // Pulls scrollX back into the range 0 to the scroll range if a drag left it
                // overscrolled.
                if (scroller.springBack(scrollX, scrollY, 0, getScrollRange(), 0, 0)) {
                    postInvalidateOnAnimation()
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(ev)
                // Re-reads X from whichever pointer is now active, so the next delta does not
                // jump.
                lastMotionX = ev.getX(ev.findPointerIndex(activePointerId)).toInt()
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = ev.actionIndex
                val x: Int = ev.getX(index).toInt()
                lastMotionX = x
                // The newest pointer takes over the drag.
                activePointerId = ev.getPointerId(index)
            }
        }
        return isDragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Every event, including DOWN, is fed to the tracker, so the fling velocity covers the
        // whole gesture.
        initVelocityTrackerIfNotExists()
        velocityTracker?.addMovement(ev)
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // With no tabs the gesture is declined, leaving it to ancestors.
                if (childCount == 0) {
                    return false
                }
                isDragging = !scroller.isFinished
                if (isDragging) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                // Touching a flinging strip stops it where it is.
                if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }
                lastMotionX = ev.x.toInt()
                activePointerId = ev.getPointerId(0)
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex == -1) {
                    AppLog.error("PlanSectionTabView", "Invalid pointerId=" + activePointerId + " in onTouchEvent")
                    return true
                }
                val x: Int = ev.getX(pointerIndex).toInt()
                // Positive when the finger moves left, which scrolls the content right.
                var deltaX = lastMotionX - x
                if (!isDragging && Math.abs(deltaX) > touchSlop) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    isDragging = true
                    // The slop is removed from the first delta, so content starts moving from
                    // where dragging began instead of jumping. For example, a 30 px move with slop
                    // 24 scrolls 6 px.
                    deltaX = if (deltaX > 0) {
                        deltaX - touchSlop
                    } else {
                        deltaX + touchSlop
                    }
                }
                if (isDragging) {
                    lastMotionX = x
                    val oldX = scrollX
                    val range: Int = getScrollRange()
                    val canOverscroll = overScrollMode == OVER_SCROLL_ALWAYS || overScrollMode == OVER_SCROLL_IF_CONTENT_SCROLLS && range > 0
                    // Clamps scrollX to the range 0 to range, extended by overscrollDistance, and
                    // applies it through onOverScrolled. A clamp clears the samples, so the
                    // release velocity excludes movement pressed against the edge.
                    if (overScrollBy(deltaX, 0, oldX, 0, range, 0, overscrollDistance, 0, true)) {
                        velocityTracker?.clear()
                    }
                    if (canOverscroll) {
                        // Where the drag would put scrollX without clamping. Below 0 it pulls the
                        // left glow and beyond range the right glow, and the opposite glow is
                        // released.
                        val pulledToX = oldX + deltaX
                        if (pulledToX < 0) {
                            // The left glow is drawn rotated, so its displacement is measured from
                            // the bottom: 1 minus the touch's Y fraction.
                            leftEdgeEffect?.onPull(deltaX.toFloat() / width, 1.0f - ev.getY(pointerIndex) / height)
                            if (rightEdgeEffect != null && !rightEdgeEffect!!.isFinished) {
                                rightEdgeEffect?.onRelease()
                            }
                        } else if (pulledToX > range) {
                            rightEdgeEffect?.onPull(deltaX.toFloat() / width, ev.getY(pointerIndex) / height)
                            if (leftEdgeEffect != null && !leftEdgeEffect!!.isFinished) {
                                leftEdgeEffect?.onRelease()
                            }
                        }
                        if (leftEdgeEffect != null && !leftEdgeEffect!!.isFinished
                            || rightEdgeEffect != null && !rightEdgeEffect!!.isFinished
                        ) {
                            // Keeps frames coming while a glow is still animating.
                            postInvalidateOnAnimation()
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                if (isDragging) {
                    val velocityTracker = velocityTracker
                    // Velocity in pixels per second, capped at maximumFlingVelocity.
                    velocityTracker?.computeCurrentVelocity(1000, maximumFlingVelocity.toFloat())
                    val xVelocity = velocityTracker?.getXVelocity(activePointerId)?.toInt() ?: 0
                    if (childCount > 0) {
                        if (Math.abs(xVelocity) > minimumFlingVelocity) {
                            // Negated because a leftward finger velocity, which is negative, must
                            // increase scrollX. Below minimumFlingVelocity the strip only springs
                            // back into range.
                            fling(-xVelocity)
                        } else {
                            if (scroller.springBack(scrollX, scrollY, 0, getScrollRange(), 0, 0)) {
                                postInvalidateOnAnimation()
                            }
                        }
                    }
                    activePointerId = -1
                    isDragging = false
                    recycleVelocityTracker()
                    leftEdgeEffect?.onRelease()
                    rightEdgeEffect?.onRelease()
                }
            }
            // A cancelled drag springs back and clears its state like a release, but it never
            // flings.
            MotionEvent.ACTION_CANCEL -> if (isDragging && childCount > 0) {
                if (scroller.springBack(scrollX, scrollY, 0, getScrollRange(), 0, 0)) {
                    postInvalidateOnAnimation()
                }
                activePointerId = -1
                isDragging = false
                recycleVelocityTracker()
                leftEdgeEffect?.onRelease()
                rightEdgeEffect?.onRelease()
            }
            // Hands the drag to a remaining pointer if the active one lifted.
            MotionEvent.ACTION_POINTER_UP -> onSecondaryPointerUp(ev)
        }
        return true
    }

    private fun onSecondaryPointerUp(ev: MotionEvent) {
        // Index of the pointer that went up, taken from the action's pointer-index bits.
        val pointerIndex = ev.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
        val pointerId = ev.getPointerId(pointerIndex)
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            // Picks pointer 0, or pointer 1 when 0 is the one leaving. The samples are cleared so
            // the fling velocity does not mix fingers.
            lastMotionX = ev.getX(newPointerIndex).toInt()
            activePointerId = ev.getPointerId(newPointerIndex)
            velocityTracker?.clear()
        }
    }

    /**
     * Converts the child-relative rectangle to this view's content coordinates, then widens it on
     * each side by itemWidth plus half its width. A 108 px tab with itemWidth 100 becomes a 416 px
     * span, so the surrounding gap and part of each neighbour are brought into view too.
     */
    override fun requestChildRectangleOnScreen(child: View, rectangle: Rect, immediate: Boolean): Boolean {
        rectangle.offset(child.left - child.scrollX, child.top - child.scrollY)
        rectangle.inset(-(itemWidth + rectangle.width() / 2.0f).toInt(), 0)
        return scrollToChildRect(rectangle, immediate)
    }

    /**
     * Applies the computed delta either instantly or through smoothScrollBy, and reports whether
     * any scrolling was requested.
     */
    private fun scrollToChildRect(rect: Rect, immediate: Boolean): Boolean {
        val delta = computeScrollDeltaToGetChildRectOnScreen(rect)
        val scroll = delta != 0
        if (scroll) {
            if (immediate) {
                scrollBy(delta, 0)
            } else {
                smoothScrollBy(delta, 0)
            }
        }
        return scroll
    }

    /**
     * Compute the amount to scroll in the X direction in order to get
     * a rectangle completely on the screen (or, if wider than the screen,
     * at least the first screen size chunk of it).
     *
     * @param rect The rect.
     * @return The scroll delta.
     */
    private fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect): Int {
        if (childCount == 0) return 0
        val width = width
        var screenLeft = scrollX
        var screenRight = screenLeft + width
        val fadingEdge = horizontalFadingEdgeLength

        // leave room for left fading edge as long as rect isn't at very left
        if (rect.left > 0) {
            screenLeft += fadingEdge
        }

        // leave room for right fading edge as long as rect isn't at very right
        if (rect.right < contentWidth) {
            screenRight -= fadingEdge
        }
        // Example: scrollX 0, width 1100, no fading edge, contentWidth 1400 and a rect from 1100
        // to 1516. The rect sticks out on the right, so the delta is 1516 minus 1100, which is
        // 416. It is then capped at 1400 minus 1100, which is 300, the end of the content.
        val scrollXDelta = if (rect.right > screenRight && rect.left > screenLeft) {
            // need to move right to get it in view: move right just enough so that
            // entire rectangle is in view (or at least the first screen
            // size chunk).
            val scrollXDelta: Int = if (rect.width() > width) {
                // just enough to get screen size chunk on
                rect.left - screenLeft
            } else {
                // get entire rect at right of screen
                rect.right - screenRight
            }

            // make sure we aren't scrolling beyond the end of our content
            minOf(0 + scrollXDelta, contentWidth - screenRight)
        } else if (rect.left < screenLeft && rect.right < screenRight) {
            // need to move left to get it in view: move left just enough so that
            // entire rectangle is in view (or at least the first screen
            // size chunk of it).
            val scrollXDelta: Int = if (rect.width() > width) {
                // screen size chunk
                screenRight - rect.right
            } else {
                // entire rect at left
                screenLeft - rect.left
            }

            // make sure we aren't scrolling any further than the left our content
            maxOf(0 - scrollXDelta, -getScrollX())
        } else {
            0
        }
        return scrollXDelta
    }

    /**
     * When hardware accelerated, also invalidates the parent, since onOverScrolled sets the scroll
     * position directly during a fling.
     */
    private fun invalidateHardwareParent() {
        if (isHardwareAccelerated && parent is View) {
            (parent as View).invalidate()
        }
    }

    /**
     * Receives positions computed by overScrollBy. During a fling, the scroll values are set
     * directly and listeners are notified; a clamp at either end switches the scroller to a spring
     * back toward the range 0 to range. Otherwise the position is applied with a plain scrollTo.
     */
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        if (!scroller.isFinished) {
            // We've been running off flinging until we went beyond a boundary.
            // onOverScrolled sets clampedX or clampedY to true in this case.
            // We call this, passing the current scrollX and scrollY which have
            // been set to over-scrolled position by View.overScrollBy. Then
            // ask the OverScroller to calculate a new position as if a touch
            // has caused this overscroll.
            val oldX = getScrollX()
            val oldY = getScrollY()
            setScrollX(scrollX)
            setScrollY(scrollY)
            invalidateHardwareParent()
            onScrollChanged(getScrollX(), getScrollY(), oldX, oldY)
            if (clampedX) {
                scroller.springBack(scrollX, scrollY, 0, getScrollRange(), 0, 0)
            }
        } else {
            super.scrollTo(scrollX, scrollY)
        }
        awakenScrollBars()
    }

    /**
     * Maximum scrollX, taken from the latest layout's contentWidth and the current width.
     */
    private fun getScrollRange(): Int {
        return contentWidth - width
    }

    /**
     * Animates the scroll only when more than 250 ms have passed since the previous call. Calls
     * closer together jump straight to the target, cancelling any running animation. The animated
     * path scrolls only horizontally.
     */
    private fun smoothScrollBy(dx: Int, dy: Int) {
        if (childCount == 0) {
            return
        }
        val duration = AnimationUtils.currentAnimationTimeMillis() - lastScrollTime
        if (duration > 250) {
            scroller.startScroll(scrollX, scrollY, dx, 0)
            postInvalidateOnAnimation()
        } else {
            if (!scroller.isFinished) {
                scroller.abortAnimation()
            }
            scrollBy(dx, dy)
        }
        lastScrollTime = AnimationUtils.currentAnimationTimeMillis()
    }

    override fun computeHorizontalScrollOffset(): Int {
        // Keeps the reported scrollbar offset from going below 0 while overscrolled on the left.
        return maxOf(0, super.computeHorizontalScrollOffset())
    }

    override fun computeHorizontalScrollRange(): Int {
        // The scrollbar range is the full content width, matching the scroll range plus the view
        // width.
        return contentWidth
    }

    /**
     * Runs each frame while the scroller is active. It moves by the step since the last frame via
     * overScrollBy, allowing overflingDistance past either end. When the position first crosses 0
     * or the range, it feeds the scroller's velocity to the matching glow.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            val oldX = scrollX
            val oldY = scrollY
            val x = scroller.currX
            val y = scroller.currY
            if (oldX != x || oldY != y) {
                val range: Int = getScrollRange()
                val canOverscroll = overScrollMode == OVER_SCROLL_ALWAYS ||
                    overScrollMode == OVER_SCROLL_IF_CONTENT_SCROLLS && range > 0
                overScrollBy(x - oldX, y - oldY, oldX, oldY, range, 0, overflingDistance, 0, false)
                onScrollChanged(getScrollX(), getScrollY(), oldX, oldY)
                if (canOverscroll) {
                    if (x < 0 && oldX >= 0) {
                        leftEdgeEffect?.onAbsorb(scroller.currVelocity.toInt())
                    } else if (x > range && oldX <= range) {
                        rightEdgeEffect?.onAbsorb(scroller.currVelocity.toInt())
                    }
                }
            }
            // awakenScrollBars invalidates when it shows the bars; otherwise a frame is requested
            // here so the animation keeps running.
            if (!awakenScrollBars()) {
                postInvalidateOnAnimation()
            }
        }
    }

    /**
     * Fling bounds run from 0 to the content's overhang past the padded width, never below 0, with
     * an overshoot of up to half that width. Example: contentWidth 1400 and a 1100 px width give a
     * maximum of 300 and 550 px of overshoot.
     */
    private fun fling(velocityX: Int) {
        if (childCount > 0) {
            val width = width - paddingRight - paddingLeft
            val right = contentWidth

            scroller.fling(
                scrollX, scrollY, velocityX, 0,
                0, 0.coerceAtLeast(right - width), 0, 0, width / 2, 0
            )

            postInvalidateOnAnimation()
        }
    }

    /**
     * Glows exist only when overscroll is allowed. With OVER_SCROLL_NEVER both are dropped, which
     * turns off every null-checked glow call and the glow drawing.
     */
    override fun setOverScrollMode(overScrollMode: Int) {
        if (overScrollMode != View.OVER_SCROLL_NEVER) {
            leftEdgeEffect = EdgeEffect(context)
            rightEdgeEffect = EdgeEffect(context)
        } else {
            rightEdgeEffect = null
            leftEdgeEffect = rightEdgeEffect
        }
        super.setOverScrollMode(overScrollMode)
    }

    /**
     * Glows are painted after the content and children. Each is rotated so its edge lies along one
     * side: 270 degrees for the left, placed at scrollX while it is negative, and 90 degrees for
     * the right, placed at the larger of scrollX and the range, plus the width. The size is passed
     * as height, then width, because of the rotation.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val leftEdge = leftEdgeEffect
        if (leftEdge != null) {
            val scrollX = scrollX
            if (!leftEdge!!.isFinished) {
                val restoreCount = canvas.save()
                val height = height - paddingTop - paddingBottom
                canvas.rotate(270f)
                canvas.translate((-height + paddingTop).toFloat(), 0.coerceAtMost(scrollX).toFloat())
                leftEdge!!.setSize(height, width)
                // draw returns true while the glow is still animating, so another frame is
                // requested.
                if (leftEdge!!.draw(canvas)) {
                    postInvalidateOnAnimation()
                }
                canvas.restoreToCount(restoreCount)
            }
        }
        val rightEdge = rightEdgeEffect
        if (rightEdge != null) {
            if (!rightEdge!!.isFinished) {
                val restoreCount = canvas.save()
                val width = width
                val height = height - paddingTop - paddingBottom
                canvas.rotate(90f)
                canvas.translate(
                    -paddingTop.toFloat(),
                    -(getScrollRange().coerceAtLeast(getScrollX()) + width).toFloat()
                )
                rightEdge!!.setSize(height, width)
                if (rightEdge!!.draw(canvas)) {
                    postInvalidateOnAnimation()
                }
                canvas.restoreToCount(restoreCount)
            }
        }
    }

    /**
     * Remembers its tab's index. A click selects that tab, reports the resulting selection to the
     * setPlan listener if there is one, and records the click with BehaviorTracker.
     */
    private class TabClickListener(
        private val index: Int,
        private val tabView: PlanSectionTabView,
        private val plan: StudyPlan,
        private val listener: ((Int) -> Unit)? = null
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            tabView.setSelectIndex(index)
            listener?.invoke(tabView.selectIndex)
            BehaviorTracker.reportClick(view)
        }
    }

    companion object
}
