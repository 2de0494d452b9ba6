/*
 * Lays out one tile per option (up to five) as a single centred column or a two-column grid, then
 * animates those tiles through Rx streams. setData rebuilds the children in list order, so child i
 * always matches data[i], and every method that casts getChildAt(i) to MCPPicture relies on this.
 * Measuring sizes the tiles from the parent's spec, capped by limits based on screen width. Layout
 * records focusX/focusY, which showResult later uses as the destination of the correct tile, so
 * showResult should run only after a layout pass. Clicks report the option id only while enable()
 * is in effect.
 */
package com.liulishuo.lingodarwin.exercise.mcp

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option
import com.liulishuo.lingodarwin.ui.anim.DialogManager
import com.liulishuo.lingodarwin.ui.anim.SpringScaleAnimator
import com.liulishuo.lingodarwin.ui.anim.SpringTranslateAnimator
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.MeasureUtils
import rx.Completable
import rx.Observable
import kotlin.math.min

class PictureOptionsView : FrameLayout {
    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Starts empty. With no data, measuring gives zero sizes and the appear/disappear streams
     * never emit.
     */
    private var data: List<Option> = ArrayList(5)
    /**
     * Written only by layout2And3Item, layout4Item and layout5Item, and read by showResult as the
     * move target for the correct tile.
     */
    private var focusX = 0
    private var focusY = 0

    // 大图像状态的宽高
    private val bigWidthPx = (0.55 * DensityUtil.getScreenWidth()).toInt()
    /**
     * Caps used by onMeasure: the normal size when there are more than three options (two
     * columns), the big size otherwise. For a 1080 px wide screen, big is 594 and normal is 432.
     */
    private val normalWidthPx = (0.4 * DensityUtil.getScreenWidth()).toInt()
    /**
     * Heights keep a 1.47 width-to-height ratio and truncate: 594 / 1.47 = 404.08 gives 404, and
     * 432 / 1.47 = 293.87 gives 293.
     */
    private val bigHeightPx = (bigWidthPx / 1.47).toInt()
    private val normalHeightPx = (normalWidthPx / 1.47).toInt()

    /**
     * Text options show their content and all others show resourceId as an image. Each click
     * listener reads enabled when the click happens, so enable() and disable() affect tiles that
     * already exist.
     */
    private fun init() {
        removeAllViews()
        data.forEach { option ->
            val pictureView = MCPPicture(context)
            if (option.optionType == Option.OptionType.Text) {
                pictureView.setText(option.content)
            } else {
                pictureView.setImage(option.resourceId)
            }
            pictureView.setOnClickListener {
                if (enabled) {
                    onItemClickListener?.invoke(option.id)
                }
            }
            addView(pictureView)
        }
    }

    fun setData(data: List<Option>) {
        // An empty list or one with more than five options is ignored silently, and the previous
        // data and tiles stay.
        if (data.isEmpty() || data.size > 5) {
            return
        }
        this.data = data
        notifyDataSetChanged()
    }

    private fun notifyDataSetChanged() {
        init()
    }

    /**
     * Receives option.id, not the child index.
     */
    private var onItemClickListener: ((Int) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: (Int) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Off until enable() is called, so clicks are dropped before that.
     */
    private var enabled = false

    /**
     * Always returns true, as disable() does too.
     */
    fun enable(): Boolean {
        enabled = true
        return true
    }

    fun disable(): Boolean {
        enabled = false
        return true
    }

    fun appear(): Observable<Boolean> {
        // Emits true and then completes when the callback of the last tile's appear runs.
        // Callbacks from earlier tiles are ignored, even if they finish later.
        return Observable.unsafeCreate<Boolean> { subscriber ->
            subscriber.onStart()
            (0 until data.size).map { i -> getChildAt(i) as MCPPicture }.forEachIndexed { index, pictureView ->
                pictureView.appear(Runnable {
                    if (index == data.size - 1) {
                        subscriber.onNext(true)
                        subscriber.onCompleted()
                    }
                })
            }
        }
    }

    // 还原到初始状态
    fun rollback(): Observable<Boolean> {
        // Completes once every tile's rollback Completable has completed. As an Observable it
        // completes without emitting any item.
        return Completable.merge((0 until data.size).map { i -> getChildAt(i) as MCPPicture }.map { it.rollback() }).toObservable()
    }

    fun disappear(): Observable<Boolean> {
        // Same pattern as appear(), but driven by each tile's hide callback.
        return Observable.unsafeCreate<Boolean> { subscriber ->
            subscriber.onStart()
            (0 until data.size).map { i -> getChildAt(i) as MCPPicture }.forEachIndexed { index, pictureView ->
                pictureView.hide(Runnable {
                    if (index == data.size - 1) {
                        subscriber.onNext(true)
                        subscriber.onCompleted()
                    }
                })
            }
        }
    }

    fun selectWithNoFeedback(index: Int?): Completable {
        // A null or out-of-range index completes at once and leaves all tiles unchanged. Otherwise
        // the other tiles are dimmed first, and completion waits for the DialogManager animation
        // callback.
        if (index == null || index < 0 || index >= data.size) {
            return Completable.complete()
        }
        alpha20ForRest(index)
        var pictureView = getChildAt(index) as MCPPicture
        return Completable.create { subscriber ->
            DialogManager.animate(pictureView, DialogManager.getSpringSystem(), Runnable {
                subscriber.onCompleted()
            })
        }
    }

    /**
     * select item and dim the rest options
     */
    fun selectItem(index: Int?): Observable<Boolean> {
        // A null or out-of-range index emits true at once with no visual change.
        if (index == null || index < 0 || index >= data.size) {
            return Observable.just(true)
        }
        alpha20ForRest(index)
        var pictureView = getChildAt(index) as MCPPicture
        // Emits true and completes when the chosen tile's show callback runs.
        return Observable.unsafeCreate<Boolean> { subscriber ->
            subscriber.onStart()
            pictureView.show(Runnable {
                subscriber.onNext(true)
                subscriber.onCompleted()
            })
        }
    }

    fun selectItemInRange(index: Int?): Observable<Boolean> {
        // Same contract as selectItem, but the chosen tile runs dismiss instead of show.
        if (index == null || index < 0 || index >= data.size) {
            return Observable.just(true)
        }
        alpha20ForRest(index)
        var pictureView = getChildAt(index) as MCPPicture
        return Observable.unsafeCreate<Boolean> { subscriber ->
            subscriber.onStart()
            pictureView.dismiss(Runnable {
                subscriber.onNext(true)
                subscriber.onCompleted()
            })
        }
    }

    /**
     * when select one of option, we dim the rest option to alpha: 20%
     */
    private fun alpha20ForRest(selected: Int) {
        (data.indices)
                .filter { it != selected }
                .map { it -> getChildAt(it) as MCPPicture }
                .forEach { it.setProgress(0.2f) }
    }

    /**
     * user selected value and show feedback.
     */
    fun showResult(rightIndex: Int?, selectedIndex: Int?, callback: () -> Unit) {
        // If either index is null, the method returns without any change and callback is never
        // invoked.
        if (rightIndex == null || selectedIndex == null) {
            return
        }
        (getChildAt(rightIndex) as FrameLayout).foreground = null
        // Selected and correct gives reset(); selected but wrong gives progress 0; correct but not
        // selected gives 1; every other tile gives 0. For example, with three options, right = 1
        // and selected = 2, the progress values are 0, 1, 0.
        for (i in 0 until data.size) {
            val obj = getChildAt(i) as MCPPicture
            if (selectedIndex != null && i == selectedIndex) {
                if (rightIndex != null && i == rightIndex) {
                    obj.reset()
                } else {
                    obj.setProgress(0f)
                }
            } else if (rightIndex != null && i == rightIndex) {
                obj.setProgress(1f)
            } else {
                obj.setProgress(0f)
            }
        }

        // After a 500 ms delay, the correct tile springs toward (focusX, focusY) from the last
        // layout, and callback runs when that move ends.
        val rightChildView = getChildAt(rightIndex)
        SpringTranslateAnimator.create(DialogManager.getSpringSystem())
            .moveTo(focusX, focusY)
            .target(rightChildView)
            .spring(500, 60, 0.0)
            .delay(500)
            .onEnd(callback)
            .start()

        if (data.size > 3) {
            // Builds a 1 to 1.625 scale on the same tile with the same spring and delay, and only
            // when there are more than three options.
            SpringScaleAnimator.create(DialogManager.getSpringSystem())
                .target(rightChildView)
                .spring(500, 60, 0.0)
                .delay(500)
                .from(1f)
                .to(1.625)
        }
    }

    /**
     * Width is always the parent's spec size. Height is the stacked rows plus padding, clamped to
     * the parent's spec size. All children get the same exact size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = data.size
        val parentWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        val spacing = MeasureUtils.dp2px(context, 15)
        val paddingHorizontal = paddingLeft + paddingRight
        val paddingVertical = paddingTop + paddingBottom
        // Two or three options use one column with two spacings of side margin. Four or five use
        // two columns with three spacings. Any other count gives 0.
        var childWidth = when (count) {
            2, 3 -> parentWidth - paddingHorizontal - spacing * 2
            4, 5 -> (parentWidth - paddingHorizontal - spacing * 3) / 2
            else -> 0
        }
        // Two and four options use two rows; three and five use three rows.
        var childHeight = when (count) {
            2, 4 -> (parentHeight - paddingVertical - spacing) / 2
            3, 5 -> (parentHeight - paddingVertical - spacing * 2) / 3
            else -> 0
        }

        // Example with spacing 45, no padding, a 1000 x 900 parent and four options on a 1080 px
        // screen: (1000 - 135) / 2 = 432 wide and (900 - 45) / 2 = 427 high, capped to 432 x 293.
        val limitWidth = if (count > 3) normalWidthPx else bigWidthPx
        val limitHeight = if (count > 3) normalHeightPx else bigHeightPx
        childWidth = min(childWidth, limitWidth)
        childHeight = min(childHeight, limitHeight)
        (0 until count).map { getChildAt(it) }.forEach {
            it.measure(
                    View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY)
            )
        }

        // Continuing the example: 293 * 2 + 45 = 631, which is below 900, so the measured height
        // is 631.
        var selfHeight = paddingVertical + when (count) {
            2, 3 -> count * childHeight + spacing * (count - 1)
            4 -> childHeight * 2 + spacing
            5 -> childHeight * 3 + spacing * 2
            else -> 0
        }
        selfHeight = if (parentHeight > selfHeight) selfHeight else parentHeight
        setMeasuredDimension(parentWidth, selfHeight)
    }

    /**
     * Child 0's measured size stands for every tile, since onMeasure measures them all alike.
     * Counts outside 2 to 5 get no layout.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        if (childCount < 1) {
            return
        }
        val width = r - l - paddingLeft - paddingRight
        val height = b - t - paddingTop - paddingBottom
        val childWidth = getChildAt(0).measuredWidth
        val childHeight = getChildAt(0).measuredHeight
        val spacing = MeasureUtils.dp2px(context, 15)
        when (childCount) {
            4 -> layout4Item(width, height, childWidth, childHeight, spacing)

            2, 3 -> layout2And3Item(childCount, width, height, childWidth, childHeight, spacing)

            5 -> layout5Item(width, height, childWidth, childHeight, spacing)
        }
    }

    /**
     * The column is centred horizontally, and the whole block of tiles and spacings is centred
     * vertically in the padded area.
     */
    private fun layout2And3Item(childCount: Int, usableWidth: Int, usableHeight: Int, childWidth: Int, childHeight: Int, spacing: Int) {
        val all = childHeight * childCount + (childCount - 1) * spacing
        val left = usableWidth / 2 - childWidth / 2 + paddingLeft
        val right = left + childWidth
        val top = usableHeight / 2 - all / 2 + paddingTop
        focusX = left
        // focusX is the column's left edge. focusY is half the block height minus half a tile plus
        // paddingTop, with no top offset added. For example, three tiles of 300 with spacing 45
        // give a block of 990 and focusY = 345 + paddingTop.
        focusY = all / 2 - childHeight / 2 + paddingTop
        for (i in 0 until childCount) {
            // Tile i starts i steps of (childHeight + spacing) below the block top.
            getChildAt(i).layout(left,
                    top + i * (childHeight + spacing),
                    right,
                    top + (i + 1) * childHeight + i * spacing)
        }
    }

    private fun layout4Item(usableWidth: Int, usableHeight: Int, childWidth: Int, childHeight: Int, spacing: Int) {
        val allHeight = childHeight * 2 + spacing
        // Centres two columns plus one spacing, and left is the left column's edge. Indices 0 and
        // 1 form the top row, and 2 and 3 the bottom row.
        val left = usableWidth / 2 - (childWidth * 2 + spacing) / 2 + paddingLeft
        val right = left + childWidth
        val top = usableHeight / 2 - allHeight / 2 + paddingTop
        // focusX centres a single tile horizontally, which lies between the two columns.
        focusX = usableWidth / 2 - childWidth / 2 + paddingLeft
        focusY = allHeight / 2 - childHeight / 2 + paddingTop
        // Uses data.size, which equals childCount here because onLayout only calls this method for
        // four children.
        val count = data.size
        for (i in 0 until count) {
            var cLeft = 0
            var cRight = 0
            var cTop = 0
            var cBottom = 0
            val child = getChildAt(i)
            if (i == 0) {
                cTop = top
                cBottom = top + childHeight
                cLeft = left
                cRight = right
            }
            if (i == 1) {
                cLeft = right + spacing
                cRight = cLeft + childWidth
                cTop = top
                cBottom = top + childHeight
            }
            if (i == 2) {
                cTop = top + childHeight + spacing
                cBottom = cTop + childHeight
                cLeft = left
                cRight = right
            }
            if (i == 3) {
                cLeft = right + spacing
                cRight = cLeft + childWidth
                cTop = top + childHeight + spacing
                cBottom = cTop + childHeight
            }
            child.layout(cLeft, cTop, cRight, cBottom)
        }
    }

    private fun layout5Item(usableWidth: Int, usableHeight: Int, childWidth: Int, childHeight: Int, spacing: Int) {
        // Three rows: indices 0 and 1 on top, index 2 alone and centred in the middle, and indices
        // 3 and 4 at the bottom.
        val left = usableWidth / 2 - (childWidth * 2 + spacing) / 2 + paddingLeft
        val right = left + childWidth
        val top = usableHeight / 2 - (childHeight * 3 + spacing * 2) / 2 + paddingTop

        // Fixed at five iterations, matching the only child count that reaches this method.
        for (i in 0..4) {
            var cLeft = 0
            var cTop = 0
            var cRight = 0
            var cBottom = 0
            val child = getChildAt(i)
            if (i == 0) {
                cTop = top
                cBottom = top + childHeight
                cLeft = left
                cRight = right
            }
            if (i == 1) {
                cLeft = right + spacing
                cRight = cLeft + childWidth
                cTop = top
                cBottom = top + childHeight
            }
            if (i == 2) {
                // Index 2 is centred like a single tile rather than aligned to a column.
                cLeft = usableWidth / 2 - childWidth / 2 + paddingLeft
                cRight = cLeft + childWidth
                cTop = top + childHeight + spacing
                cBottom = cTop + childHeight
                // Focus is the top-left corner of the middle slot, so the correct tile moves to
                // the centre.
                focusX = cLeft
                focusY = cTop
            }
            if (i == 3) {
                // Two full steps of tile height plus spacing below the block top.
                cTop = top + (childHeight + spacing) * 2
                cBottom = cTop + childHeight
                cLeft = left
                cRight = right
            }
            if (i == 4) {
                cLeft = right + spacing
                cRight = cLeft + childWidth
                cTop = top + (childHeight + spacing) * 2
                cBottom = cTop + childHeight
            }
            child.layout(cLeft, cTop, cRight, cBottom)
        }
    }
}
