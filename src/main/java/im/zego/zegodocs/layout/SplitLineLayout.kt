/*
 * White FrameLayout that adds its own bottom divider at construction and keeps a separate
 * view-lookup map in place of the base class's.
 */
package im.zego.zegodocs.layout

import android.content.Context
import android.graphics.Color
import android.view.View

internal class SplitLineLayout : SplitLineFrameLayout {
    constructor(context: Context) : super(context) {
        setBackgroundColor(Color.WHITE)
        addSplitLine(context, this)
    }

    private var viewCache3: HashMap<Int, View?>? = null

    /**
     * Uses the same memoized lookup as the base, so these calls leave the base map unused.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache3 == null) {
            viewCache3 = HashMap()
        }
        var view: View? = viewCache3!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache3!![id] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache3?.clear()
    }
}
