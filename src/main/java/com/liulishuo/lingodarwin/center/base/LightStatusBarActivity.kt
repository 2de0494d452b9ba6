/*
 * Base activity that switches the window to a light status bar during onCreate, unless a subclass
 * overrides isNeedLightInCreate to return false.
 */
package com.liulishuo.lingodarwin.center.base

import android.os.Bundle
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil

open class LightStatusBarActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isNeedLightInCreate()) {
            // supportDiscolourStatusBar runs only when the light status bar was actually applied.
            if (StatusBarUtil.setLightStatusBar(window)) {
                supportDiscolourStatusBar()
            }
        }
    }

    open fun isNeedLightInCreate(): Boolean = true
}
