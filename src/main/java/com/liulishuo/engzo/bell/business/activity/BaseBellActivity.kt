/*
 * Base activity that runs a fixed startup order in onCreate: an optional layout, then status bar
 * and window colors, then initPage, which by default calls initData before initView. A subclass
 * skips the layout by returning 0 and either color by returning -1; both colors default to white.
 * isPaused follows the resume/pause lifecycle, and the flag is set before each hook runs.
 */
package com.liulishuo.engzo.bell.business.activity

import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.ui.util.ScreenHelper

abstract class BaseBellActivity : BaseActivity() {

    /**
     * True from onPause until the next onResume, and only this class can write it.
     */
    protected var isPaused = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default of 0 skips setContentView, so a subclass that keeps it must set its own
        // content.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId())
        }
        if (getStatusBarColorRes() != -1) {
            ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(this, getStatusBarColorRes()))
        }
        if (getWindowColorRes() != -1) {
            ScreenHelper.setWindowColor(window, ContextCompat.getColor(this, getWindowColorRes()))
        }

        // Runs after the layout and colors are applied, so initView can find the views that layout
        // inflated.
        initPage(savedInstanceState)
    }

    /**
     * An override that does not call super drops the initData-then-initView order.
     */
    protected open fun initPage(savedInstanceState: Bundle?) {
        initData(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // The flag is updated before the hook, so onResumed already sees isPaused as false.
        isPaused = false
        onResumed()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        onPaused()
    }

    @ColorRes
    open fun getStatusBarColorRes(): Int {
        return BellResources.ColorRes2.lls_white
    }

    @ColorRes
    open fun getWindowColorRes(): Int {
        return BellResources.ColorRes2.lls_white
    }

    protected open fun onResumed() {}

    protected open fun onPaused() {}

    protected open fun initData(savedInstanceState: Bundle?) {}

    protected open fun getLayoutId(): Int = 0

    protected open fun initView() {}
}
