/*
 * Stores the status bar height from the window insets in ScreenHelper. It then sets the view's top
 * margin to the saved original margin plus that height, so 8 + 24 gives 32, and returns the same
 * insets object.
 */
package com.liulishuo.lingodarwin.roadmap.milestoneoutline

import android.view.View
import android.view.WindowInsets
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.lingodarwin.ui.util.Spacing
import com.liulishuo.lingodarwin.ui.util.updateMargin

class WindowInsetsApplier(
        private val paddings: Spacing,
        private val margins: Spacing) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets = insets.apply {
        ScreenHelper.setStatusBarHeight(this.systemWindowInsetTop)

        v.updateMargin(top = margins.top + this.systemWindowInsetTop)
    }

}
