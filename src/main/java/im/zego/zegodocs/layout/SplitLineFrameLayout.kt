/*
 * FrameLayout base that memoizes findViewById lookups by id and can attach a one-dp divider view
 * along the bottom of a parent.
 */
package im.zego.zegodocs.layout

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import im.zego.zegodocs.layout.CommonLayoutUtil.dpToPx

open class SplitLineFrameLayout : FrameLayout {
    lateinit var splitLine: View

    constructor(context: Context) : super(context)

    private var viewCache: HashMap<Int, View?>? = null

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null result is stored but looked up again on the next call, so views added later are
        // still found.
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * splitLine is lateinit, so it must be set here before it is read.
     */
    fun addSplitLine(context: Context, parent: ViewGroup) {
        splitLine = View(context)
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, 1f))
        lp.gravity = Gravity.BOTTOM
        parent.addView(splitLine, lp)
    }
}
