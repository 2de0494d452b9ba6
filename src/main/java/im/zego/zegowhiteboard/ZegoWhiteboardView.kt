/*
 * Hosts a whiteboard content view inside a scroll container and keeps the Android scroll offset,
 * this view's percentages and the native ZegoWhiteboard canvas in step. On first measure it scales
 * the model's aspect size to cover the view and tells the engine the content and viewport sizes.
 * It then wraps the content in a vertical or horizontal scroller, depending on which axis fits.
 * User scrolls reach onCBScrollChanged, which updates the percentages and the listener, and a
 * settled scroll is pushed to the engine through onScrollStop. scrollTo and engine callbacks move
 * the scroller through scrollContentTo, which does nothing before a measure.
 */
package im.zego.zegowhiteboard

import android.content.Context
import android.graphics.Canvas
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.zego.edu.whiteboard.ZegoWhiteboard

import im.zego.zegowhiteboard.callback.IZegoWhiteboardViewGestureListener
import im.zego.zegowhiteboard.callback.IZegoWhiteboardViewScrollListener
import im.zego.zegowhiteboard.core.ZegoScaleHelper
import im.zego.zegowhiteboard.core.ZegoWhiteboardContentView
import im.zego.zegowhiteboard.model.ZegoWhiteboardViewModel

import kotlin.math.abs

class ZegoWhiteboardView(context: Context, val whiteboardViewModel: ZegoWhiteboardViewModel,
                         private val contentView: ZegoWhiteboardContentView) :
        FrameLayout(context) {
    /**
     * 控制可视区域是否支持滚动，默认为false。
     */
    internal var mEnableScroll = false
    /**
     * Set after the first measure; until then childScrollView is unassigned and scrollContentTo
     * skips its work.
     */
    private var measured = false

    /**
     * 控制可视区域是否支持缩放，默认为false。
     */
    internal var enableScale = false
    /**
     * Holds whichever scroller the first measure picked; it is never swapped on later measures.
     */
    private lateinit var childScrollView: ViewGroup
    private val verticalScrollView = ZegoScrollView(context)
    private val horizontalScrollView = ZegoHorizontalScrollView(context)

    /**
     * whiteboardview 横向滚动坐标百分比，范围：[0,1]。
     *
     * @return 返回 whiteboardview 横向滚动坐标百分比
     */
    /// whiteboardview 横向滚动坐标百分比
    var horizontalPercent = 0f
        private set

    /**
     * whiteboardview 纵向滚动坐标百分比，范围：[0,1]。
     *
     * @return 返回 whiteboardview 纵向滚动坐标百分比
     */
    /// whiteboardview 纵向滚动坐标百分比
    var verticalPercent = 0f
        private set

    /// scroll listener
    private var scrollListener: IZegoWhiteboardViewScrollListener? = null

    /**
     * 设置 whiteboardview 滚动监听器，监听 whiteboardview 滚动事件。
     *
     * @param listener 滚动监听器
     */
    fun setScrollListener(listener: IZegoWhiteboardViewScrollListener?) {
        scrollListener = listener
    }

    /**
     * 获取 whiteboardview 手势监听器。
     *
     * @return 返回手势监听器
     * @see IZegoWhiteboardViewGestureListener
     */
    /// gesture listener
    internal var mGestureListener: IZegoWhiteboardViewGestureListener? = null

    /**
     * 设置 whiteboardview 手势监听器，监听 whiteboardview 手势事件。
     *
     * @param gestureListener 手势监听器
     */
    fun setGestureListener(gestureListener: IZegoWhiteboardViewGestureListener?) {
        mGestureListener = gestureListener
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != VISIBLE) {
            contentView.dismissInputDialog()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        contentView.clearViewGraphs()
        if (h > oldh) { /// 收缩视图可能会盖住键盘，把编辑框关了
            contentView.dismissInputDialog()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        val originWidth = whiteboardViewModel.aspectWidth
        val originHeight = whiteboardViewModel.aspectHeight
        // The larger ratio makes the content cover the view, overflowing along one axis. For
        // example, aspect 16x9 in a 1080x500 view gives ratios 67.5 and 55.6, so the content is
        // 1080x607 and fits the width. In a 1080x1920 view the ratio is 213.3, giving 3413x1920.
        val widthRatio = parentWidth / originWidth.toFloat()
        val heightRatio = parentHeight / originHeight.toFloat()
        val ratio = if (widthRatio >= heightRatio) widthRatio else heightRatio
        var width = (originWidth * ratio).toInt()
        var height = (originHeight * ratio).toInt()
        contentView.setWhiteboardSize(width, height)
        // A two-pixel tolerance absorbs rounding from toInt, so near-equal widths still count as
        // fitting.
        val fitWidth = abs(width - parentWidth) <= 2
        ZegoWhiteboard.getInstance().resize(whiteboardViewModel.whiteboardID, width, height)
        // The scroller is chosen and attached only while the view has no child, so the first
        // measure fixes its orientation.
        if (childCount == 0) {
            childScrollView = if (fitWidth) {
                verticalScrollView
            } else {
                horizontalScrollView
            }
            childScrollView.addView(contentView)
            addView(childScrollView)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        contentView.setVisibleSize(measuredWidth, measuredHeight)
        measured = true
        // The engine got the content size above and gets the visible size here, then reloads
        // graphics at the current scroll percentages.
        ZegoWhiteboard.getInstance().setViewportSize(whiteboardViewModel.whiteboardID, measuredWidth, measuredHeight)
        ZegoWhiteboard.getInstance().loadCurrentGraphics(whiteboardViewModel.whiteboardID, horizontalPercent, verticalPercent)
    }

    private fun scrollContentTo(horizontalPercent: Float, verticalPercent: Float) {
        if (measured) {
            // Percentages map to pixels against the content size; for example, 0.5 of a
            // 3413-pixel-wide content scrolls to x=1706.
            childScrollView.scrollTo((contentView.width * horizontalPercent).toInt(),
                    (contentView.height * verticalPercent).toInt())
            ZegoWhiteboard.getInstance().loadCurrentGraphics(whiteboardViewModel.whiteboardID, horizontalPercent, verticalPercent)
        }
    }

    private fun scrollCanvasBy(horizontalPercent: Float, verticalPercent: Float) {
        // A non-positive engine result is answered locally with id -1. That makes onScrollCanvas
        // snap the content back to the model's stored percentages instead of the requested ones.
        if (ZegoWhiteboard.getInstance().scrollCanvas(whiteboardViewModel.whiteboardID, horizontalPercent, verticalPercent) <= 0) {
            onScrollCanvas(-1, horizontalPercent, verticalPercent)
        }
    }

    /**
     * 滚动停止时由子滚动视图调用，把当前滚动位置同步到画布
     */
    internal fun onScrollStop() {
        scrollCanvasBy(horizontalPercent, verticalPercent)
    }

    fun undo() {
        contentView.undo()
    }

    fun redo() {
        contentView.redo()
    }

    fun clear() {
        contentView.clearGraphs()
    }

    /**
     * 画布滚动回调，id 不为 0 时按白板模型中的滚动百分比同步内容位置
     */
    fun onScrollCanvas(id: Int, offsetH: Float, offsetV: Float) {
        if (id != 0) {
            scrollContentTo(whiteboardViewModel.horizontalScrollPercent, whiteboardViewModel.verticalScrollPercent)
        }
    }

    /**
     * 画布滚动后同步内容视图的位置
     */
    fun onCanvasScrolled(horizontalPercent: Float, verticalPercent: Float) {
        scrollContentTo(horizontalPercent, verticalPercent)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The helper transforms the canvas before the children draw, whether or not scaling is
        // enabled.
        zegoScaleHelper.applyToCanvas(canvas)
        super.dispatchDraw(canvas)
    }

    override fun dispatchTouchEvent(p1: MotionEvent): Boolean {
        if (enableScale) {
            // The listener gets a copy, so it cannot alter the event that the scale helper and the
            // children see; the copy is recycled right after.
            val event = MotionEvent.obtain(p1)
            /// 用户在画布上需要自己处理滑动的代码
            mGestureListener?.onGestureTouchEvent(event)
            event.recycle()
            zegoScaleHelper.onTouchEvent(p1)
        }
        // Every event passes through transformEvent before normal dispatch, even when scaling is
        // off.
        zegoScaleHelper.transformEvent(p1)
        return super.dispatchTouchEvent(p1)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        contentView.dismissInputDialog()
    }

    /**
     * 设置可视区域
     *
     * @param size 可视区域的宽高
     */
    fun setVisibleRegion(size: Size) {
        // layoutParams must already exist, so the view has to be attached to a parent or given
        // params first.
        val layoutParams = layoutParams
        layoutParams.width = size.width
        layoutParams.height = size.height
        this.layoutParams = layoutParams
    }

    fun addTextEdit(context: Context?) {
        contentView.addTextInput(context)
    }

    /**
     * 判断当前白板是否可以编辑。
     *
     * @return 返回当前白板是否可以编辑。
     */
    fun canDraw(): Boolean {
        return contentView.isMarkEnable()
    }

    /**
     * 设置白板是否是可以编辑的
     *
     * @param useMark     白板是否可以编辑
     */
    fun setCanDraw(useMark: Boolean) {
        contentView.enableMark(useMark)
        mEnableScroll =
                when {
                    whiteboardViewModel.fileInfo.fileID.isEmpty() ||
                            whiteboardViewModel.fileInfo.fileType ==
                            512 || whiteboardViewModel
                            .fileInfo.fileType == 1 -> {
                        // 无文件或文件类型为 512、1 时不允许滚动
                        false
                    }
                    // Marking and touch scrolling are exclusive: enabling drawing always turns
                    // scrolling off.
                    useMark -> false
                    else -> {
                        true
                    }
                }
    }

    internal fun onCBScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Offsets become fractions of the content size; for example, l=853 over a 3413-pixel width
        // gives 0.25. This also runs for programmatic scrolls, so the listener sees those too.
        horizontalPercent = l.toFloat() / contentView.width
        verticalPercent = t.toFloat() / contentView.height
        scrollListener?.onScroll(horizontalPercent, verticalPercent)
        // 仅供内部使用
        contentView.updateVisiblePosition(l, t)
    }

    /**
     * 设置 whiteboardview 的滚动坐标百分比，范围：[0,1]。
     */
    fun scrollTo(horizontalPercent: Float, verticalPercent: Float) {
        // The view moves first, then the engine canvas; before the first measure only the engine
        // call has an effect.
        scrollContentTo(horizontalPercent, verticalPercent)
        scrollCanvasBy(horizontalPercent, verticalPercent)
    }

    /**
     * Built with this view during construction and used by every draw and touch dispatch.
     */
    internal var zegoScaleHelper: ZegoScaleHelper = ZegoScaleHelper(this);


}
