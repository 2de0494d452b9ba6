/*
 * Scrolls a paged document list to a page or pixel offset and reports through a one-shot listener
 * whether the move finished. Its own vertical and horizontal offsets are kept by adding scroll
 * deltas, because `handleScrolled` is fed by the listener that `installScrollListener` adds. A
 * programmatic scroll sets `scrollToPending` or `awaitingScrollEnd`, stores the target and the
 * listener, then moves the list. The view-tree scroll callback or the next scrolled event clears
 * the flags and calls the listener once. Every bounds check reads the `DocumentLayout` given to
 * `setLayoutSubFile`, and without one every scroll request is refused.
 */
package im.zego.zegodocs.layout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import im.zego.zegodocs.IZegoDocsViewScrollCompleteListener

open class DocsRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    private var activeScrollListener: OnScrollListener? = null
    var mVTOOnScrollChangedCallback: ViewTreeObserver.OnScrollChangedListener? = null
    private var mLayoutSubFile: DocumentLayout? = null

    private var flinging = false
    private var lastVerticalOffset = 0f
    internal var mVerticalScrollOffset = 0f
    internal var mHorizontalScrollOffset = 0f
    private var scrollToPending = false
    private var awaitingScrollEnd = false
    private var targetOffset = 0
    private var scrollCompleteListener: IZegoDocsViewScrollCompleteListener? = null

    private var docScrollDefaultCallback: DocScrollCallback? = null

    /**
     * Pages are 1-based; an invalid page or a missing layout reports false at once, otherwise the
     * page's start offset goes through `scrollToOffset`.
     */
    fun scrollToPage(
        page: Int, animate: Boolean,
        listener: IZegoDocsViewScrollCompleteListener?
    ) {
        val layout = mLayoutSubFile
        if (layout != null && isPageValid(page)) {
            // Calculate offset for the target page
            val pageStart = layout.getPageStart(page)
            scrollToOffset(pageStart, animate, listener)
        } else {
            listener?.onScrollComplete(false)
        }
    }

    /**
     * When no layout is set this returns without ever calling the listener. Otherwise completion
     * comes from the view-tree callback, which sets the tracked offset to 0.
     */
    fun scrollToStart(listener: IZegoDocsViewScrollCompleteListener?) {
        if (mLayoutSubFile != null) {
            scrollToPending = true
            targetOffset = 0
            scrollCompleteListener = listener
            // Throws ClassCastException if the layout manager is not a GridLayoutManager.
            val gridLayoutManager = layoutManager as GridLayoutManager
            gridLayoutManager.scrollToPositionWithOffset(0, 0)
        }
    }

    fun findViewHolderAtPosition(position: Int): ViewHolder? {
        val vPLayoutManager = layoutManager as VPLayoutManager
        val firstVisibleItemPosition = vPLayoutManager.findFirstVisibleItemPosition()
        if (firstVisibleItemPosition != NO_POSITION) {
            // The child index is the adapter position minus the first visible position. The
            // holder's own adapter position is then checked, so a wrong match gives null instead
            // of a neighbouring row.
            val childAt = getChildAt(position - firstVisibleItemPosition)
            if (childAt != null) {
                val childViewHolder = getChildViewHolder(childAt)
                if (position == childViewHolder.getAdapterPosition()) {
                    return childViewHolder
                }
            }
        }
        return null
    }

    fun scrollToOffset(
        offset: Int, animate: Boolean,
        listener: IZegoDocsViewScrollCompleteListener?
    ) {
        val layout = mLayoutSubFile
        if (layout == null) {
            listener?.onScrollComplete(false)
            return
        }

        // Valid offsets run from 0 up to, but not including, the content height: with a height of
        // 3000, 2999 passes and 3000 reports false.
        if (isOffsetWithinHeight(offset)) {
            val sourcePage = layout.findPageIndex(verticalScrollOffset.toInt())
            val targetPage = layout.findPageIndex(offset)

            if (!isPageValid(targetPage)) {
                listener?.onScrollComplete(false)
                return
            }

            // Within the same page a relative scrollBy is enough: moving from 400 to 650 scrolls
            // by 250. The next scrolled event completes the listener.
            if (targetPage == sourcePage) {
                val currentOffset = verticalScrollOffset.toInt()
                if (offset != currentOffset) {
                    awaitingScrollEnd = true
                    targetOffset = offset
                    scrollCompleteListener = listener
                    scrollBy(0, offset - currentOffset)
                    return
                }
                listener?.onScrollComplete(true)
                return
            }

            val pageStart = layout.getPageStart(targetPage)
            val firstItemPosition = layout.getPageOffset(targetPage)
            // These checks return without calling the listener, so the caller gets no callback.
            if (!isOffsetWithinHeight(pageStart) || !hasItemAt(firstItemPosition)) {
                return
            }

            scrollToPending = true
            targetOffset = offset
            scrollCompleteListener = listener

            val gridLayoutManager = layoutManager as GridLayoutManager
            // Places the page's first item at pageStart - offset from the top. With pageStart 1200
            // and offset 1350 the item sits 150 px above the view, so 150 px of that page are
            // scrolled past.
            gridLayoutManager.scrollToPositionWithOffset(
                firstItemPosition,
                pageStart - offset
            )
            return
        }
        listener?.onScrollComplete(false)
    }

    /**
     * True from the moment a programmatic scroll is started until its completion clears both
     * flags.
     */
    val isScrollPending: Boolean
        get() = awaitingScrollEnd || scrollToPending

    fun installScrollListener() {
        val pageScrollListener = PageScrollListener()
        pageScrollListener.setCallback(object : RecyclerLayoutListener {
            override fun onLayoutChanged(recyclerView: RecyclerView) {
                handleScrollStateChange(recyclerView)
            }

            override fun onLayoutScrolled(
                recyclerView: RecyclerView,
                dx: Float,
                dy: Float
            ) {
                handleScrolled(recyclerView, dx, dy)
            }
        })
        addOnScrollListener(pageScrollListener)
    }

    fun handleScrollStateChange(recyclerView: RecyclerView?) {
        // Returns early while a positioned jump is pending, so that jump's flags stay set until
        // the view-tree callback handles them.
        if (scrollToPending) {
            return
        }
        flinging = false
        scrollToPending = false
        awaitingScrollEnd = false
        // The callback fires with true only if the tracked offset moved since the last state
        // change, and then the new baseline is stored.
        if (verticalScrollOffset != lastVerticalOffset) {
            val docScrollCallback = docScrollDefaultCallback
            docScrollCallback?.onScrollStateChange(true)
        }
        lastVerticalOffset = verticalScrollOffset
    }

    fun handleScrolled(recyclerView: RecyclerView?, dx: Float, dy: Float) {
        // During a positioned jump the deltas are not added, because the view-tree callback then
        // sets the offset to targetOffset directly.
        if (scrollToPending) {
            return
        }
        mVerticalScrollOffset = mVerticalScrollOffset + dy
        mHorizontalScrollOffset = mHorizontalScrollOffset + dx

        if (awaitingScrollEnd) {
            awaitingScrollEnd = false
            // The field is cleared before the call, so neither this path nor the view-tree
            // callback can report the same scroll twice.
            if (scrollCompleteListener != null) {
                val listener = scrollCompleteListener
                scrollCompleteListener = null
                listener?.onScrollComplete(true)
            }
        }
        val docScrollCallback = docScrollDefaultCallback
        // This receives false on every scrolled event, while the state-change path passes true.
        docScrollCallback?.onScrollStateChange(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Throws if the item animator is not a DefaultItemAnimator. Change animations are switched
        // off on that animator.
        val itemAnimator = getItemAnimator() as DefaultItemAnimator
        itemAnimator.supportsChangeAnimations = false
        // Finishes a pending programmatic scroll once the view has actually moved
        mVTOOnScrollChangedCallback =
            ViewTreeObserver.OnScrollChangedListener {
                // This callback fires for any scroll in the window's view tree, but it acts only
                // while one of the pending flags is set.
                if (mLayoutSubFile != null && (scrollToPending || awaitingScrollEnd)) {
                    scrollToPending = false
                    awaitingScrollEnd = false
                    mVerticalScrollOffset = targetOffset.toFloat()

                    if (scrollCompleteListener != null) {
                        val listener = scrollCompleteListener
                        scrollCompleteListener = null
                        listener?.onScrollComplete(true)
                    }
                }
            }
        viewTreeObserver.addOnScrollChangedListener(mVTOOnScrollChangedCallback!!)
        onFlingListener = object : OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                flinging = true
                // Returning false only records the fling and leaves RecyclerView to run its
                // default fling.
                return false
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Dropping the listener means a scroll still pending at detach never reports. The
        // view-tree callback is removed while the observer is still reachable, before the super
        // call.
        scrollCompleteListener = null
        onFlingListener = null
        if (mVTOOnScrollChangedCallback != null) {
            viewTreeObserver.removeOnScrollChangedListener(mVTOOnScrollChangedCallback!!)
            mVTOOnScrollChangedCallback = null
        }
        super.onDetachedFromWindow()
    }

    private fun isOffsetWithinHeight(offset: Int): Boolean {
        val layout = mLayoutSubFile
        if (layout != null) {
            val contentSize = layout.contentSize
            val maxOffset = contentSize.height
            if (offset >= 0 && maxOffset > offset) {
                return true
            }
        }
        return false
    }

    private fun isPageValid(page: Int): Boolean {
        val layout = mLayoutSubFile
        if (layout != null) {
            val pageCount = layout.pageCount
            // A page number is valid from 1 to pageCount inclusive, so 0 is rejected.
            if (1 <= page && pageCount >= page) {
                return true
            }
        }
        return false
    }

    private fun hasItemAt(position: Int): Boolean {
        val layout = mLayoutSubFile
        if (layout != null) {
            val pageItems = layout.pageItems
            val itemCount = pageItems.size
            // The position must be a valid index into the layout's pageItems list.
            if (position >= 0 && itemCount > position) {
                return true
            }
        }
        return false
    }

    /**
     * This is the offset built from deltas and set on completion, not RecyclerView's computed
     * scroll offset.
     */
    internal val verticalScrollOffset: Float
        get() = mVerticalScrollOffset

    internal val horizontalScrollOffset: Float
        get() = mHorizontalScrollOffset

    var activeOnScrollListener: OnScrollListener?
        get() = activeScrollListener
        set(listener) {
            activeScrollListener = listener
        }

    internal fun setDocScrollDefaultCallback(docScrollCallback: DocScrollCallback?) {
        docScrollDefaultCallback = docScrollCallback
    }

    internal fun getDocScrollDefaultCallback(): DocScrollCallback? {
        return docScrollDefaultCallback
    }

    internal fun setLayoutSubFile(layoutSubFile: DocumentLayout?) {
        mLayoutSubFile = layoutSubFile
    }

    interface DocScrollCallback {
        /**
         * It receives true from handleScrollStateChange and false from handleScrolled.
         */
        fun onScrollStateChange(isFling: Boolean)
    }
}
