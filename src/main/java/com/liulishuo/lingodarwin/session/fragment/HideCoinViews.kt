/*
 * Hides the coin count text and coin button found in the header by setting both to GONE; a null
 * header or a missing view is skipped silently.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.session.SessionResources

private class HideCoinViews(private val header: View?) : Function0<Unit> {
    override fun invoke() {
        header?.findViewById<TextView>(SessionResources.ResourceIds.coin_count_tv)?.apply {
            visibility = View.GONE
        }
        header?.findViewById<View>(SessionResources.ResourceIds.coin_btn)?.apply {
            visibility = View.GONE
        }
    }
}
