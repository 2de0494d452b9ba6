/*
 * Trampoline activity that starts the Intent resolved from its own launch URI and then finishes.
 */
package com.liulishuo.lingodarwin.app

import android.os.Bundle
import com.liulishuo.lingodarwin.center.base.BaseActivity

/**
 * 指定跳转：
 * darwin://home 首页
 * http/https  webview
 *
 */
class RouterActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runCatching {
            // runCatching swallows any failure from starting, including when resolveDeepLink
            // returns null.
            startActivity(NavigationHelper.resolveDeepLink(this, intent))
        }
        // Runs whether or not the start succeeded, so this activity never stays on screen.
        finish()
    }
}
