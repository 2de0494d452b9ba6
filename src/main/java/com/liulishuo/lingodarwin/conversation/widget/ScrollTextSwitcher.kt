/*
 * Cycles through title/content/timestamp entries every 3 seconds, animating between the two item
 * views a ViewSwitcher holds. setData copies ScrollItem fields into three parallel lists, and
 * scrolling runs only while the view is attached and the lists are non-empty; detaching removes
 * the pending tick. Each tick binds the next entry into the hidden view, through an optional
 * TextBinder per field or plain text, then shows it. After the last entry the runnable resets the
 * index, invokes the callback and stops reposting itself.
 */
package com.liulishuo.lingodarwin.conversation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import com.liulishuo.lingodarwin.conversation.R

class ScrollTextSwitcher : ViewSwitcher {
    private var titleDelegate: TextBinder? = null
    private var contentDelegate: TextBinder? = null
    private var timeStampDelegate: TextBinder? = null
    private var attached = false
    private var callback: (() -> Unit)? = null
    private var index = 0
    private val itemFactory = ItemViewFactory()
    private val titles = mutableListOf<String>()
    private val contents = mutableListOf<String>()
    private val timeStamps = mutableListOf<String>()

    private val scrollRunnable = ScrollRunnable()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        setFactory(itemFactory)
        setInAnimation(context, R.anim.anim_scroll_text_switcher_appear)
        setOutAnimation(context, R.anim.anim_scroll_text_switcher_disappear)
    }

    private fun bindAndShow(title: String, content: String, timeStamp: String) {
        val view = nextView
        // The ViewHolder is cached on the view's tag, so the lookups run once per switcher view.
        val holder: ViewHolder = if (view.tag == null) {
            ViewHolder(view).also {
                view.tag = it
            }
        } else {
            view.tag as ViewHolder
        }

        // A set delegate fully replaces plain text assignment; the elvis branch runs only when the
        // delegate is null, because bind returns Unit.
        titleDelegate?.bind(holder.titleTv, title) ?: holder.titleTv?.run { text = title }
        contentDelegate?.bind(holder.contentTv, content) ?: holder.contentTv?.run { text = content }
        timeStampDelegate?.bind(holder.timeStampTv, timeStamp) ?: holder.timeStampTv?.run { text = timeStamp }

        showNext()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        startScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        cancelScroll()
    }

    private fun cancelScroll() {
        removeCallbacks(scrollRunnable)
    }

    /**
     * Removing first keeps at most one tick pending, so repeated setData calls or reattaching
     * never speed up the rotation.
     */
    private fun startScroll() {
        if (titles.isNotEmpty()) {
            cancelScroll()
            post(scrollRunnable)
        }
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    fun setTitleDelegate(delegate: TextBinder) {
        this.titleDelegate = delegate
    }

    fun setContentDelegate(delegate: TextBinder) {
        this.contentDelegate = delegate
    }

    fun setTimeStampDelegate(delegate: TextBinder) {
        this.timeStampDelegate = delegate
    }

    /**
     * An empty list keeps the old entries and index and only cancels the pending tick.
     */
    fun <T : ScrollItem> setData(list: List<T>) {
        if (list.isNotEmpty()) {
            titles.clear()
            contents.clear()
            timeStamps.clear()
            list.forEach {
                titles.add(it.scrollTitle)
                contents.add(it.scrollContent)
                timeStamps.add(it.scrollTimeStamp)
            }

            if (attached) {
                startScroll()
            }
        } else {
            cancelScroll()
        }
    }

    private inner class ScrollRunnable : Runnable {
        override fun run() {
            val size = contents.size
            // With 3 entries, ticks show indices 0, 1 and 2 three seconds apart. The fourth tick
            // finds index 3, resets it to 0 and fires the callback without reposting, so rotation
            // waits for the next startScroll.
            if (index in 0 until size) {
                bindAndShow(titles[index], contents[index], timeStamps[index])
                postDelayed(this, 3000)
                index++
            } else {
                index = 0
                callback?.invoke()
            }
        }
    }

    private inner class ItemViewFactory : ViewFactory {
        override fun makeView(): View = LayoutInflater.from(context).inflate(R.layout.item_scroll_text_switcher, this@ScrollTextSwitcher, false)
    }

    interface TextBinder {
        fun bind(textView: TextView?, text: String)
    }

    class ViewHolder(view: View) {
        val titleTv = view.findViewById<TextView>(R.id.scorll_text_switcher_title_tv)
        val contentTv = view.findViewById<TextView>(R.id.scorll_text_switcher_content_tv)
        val timeStampTv = view.findViewById<TextView>(R.id.scorll_text_switcher_timestamp_tv)
    }

    companion object

}
