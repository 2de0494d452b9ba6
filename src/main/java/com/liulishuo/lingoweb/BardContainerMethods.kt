/*
 * Sets how a web container's page shows the status bar and navigation bar, and applies those
 * settings to an Activity. StatusBarStyle and NavigationBarStatus each map a value to one system
 * call. FitModeFactory applies a FitMode and reads or writes a status bar color and style as it
 * goes. FitModeApplierState keeps those values between calls, so leaving immersion can restore the
 * color saved on entry. FitModeHolder keeps nothing, so normal mode through it only resets
 * transparency and fullscreen. The two container methods report a result or an error through a
 * callback.
 */
package com.liulishuo.lingoweb

import android.app.Activity
import android.os.Build
import android.view.WindowManager
import com.liulishuo.lingoweb.utils.StatusBarHelper
import com.liulishuo.lingoweb.utils.SystemUiHelper
import com.liulishuo.statusbar.DensityUtils
import com.liulishuo.statusbar.StatusBarUtils

interface BardContainerMethods {

    enum class StatusBarStyle {
        light {
            // light calls setDarkStatusBar and dark calls clearDarkStatusBar; each passes that
            // call's Boolean back unchanged.
            override fun applyTo(activity: Activity): Boolean {
                return StatusBarUtils.setDarkStatusBar(activity)
            }
        },
        dark {
            override fun applyTo(activity: Activity): Boolean {
                return StatusBarUtils.clearDarkStatusBar(activity)
            }
        };

        abstract fun applyTo(activity: Activity): Boolean
    }

    enum class NavigationBarStatus {
        show {
            override fun applyTo(activity: Activity) {
                // With no window, neither value does anything.
                activity.window?.let { SystemUiHelper.disableImmersiveMode(it) }
            }
        },
        hide {
            override fun applyTo(activity: Activity) {
                activity.window?.let { SystemUiHelper.enableImmersiveMode(it) }
            }
        };

        abstract fun applyTo(activity: Activity)
    }

    enum class FitMode {
        normal,
        immersion,
        fullscreen;

        interface FitModeFactory {

            companion object {
                /**
                 * Each call returns a new, independent state; parameters left out start as null.
                 */
                fun create(
                        color: Int? = null,
                        style: StatusBarStyle? = null,
                        status: NavigationBarStatus? = null
                ): FitModeFactory {
                    return FitModeApplierState(color, style, status)
                }

                /** The shared factory that keeps no state, for modes set from a page's url. */
                val instance: FitModeFactory = FitModeHolder
            }

            fun getStatusBarColor(): Int?
            fun setStatusBarColor(color: Int?)

            fun recordStatusBarStyle(style: StatusBarStyle?)
            fun getStatusBarStyle(): StatusBarStyle?

            fun recordNavigationBarStatus(status: NavigationBarStatus?)

            /**
             * Only maps a mode to a status (normal shows, immersion and fullscreen hide); nothing
             * is applied or recorded here.
             */
            fun navigationBarStatusFor(fitMode: FitMode): NavigationBarStatus? {
                return when (fitMode) {
                    FitMode.normal -> NavigationBarStatus.show
                    FitMode.immersion, FitMode.fullscreen -> NavigationBarStatus.hide
                }
            }

            /**
             * Goes through the member extension so the receiver's own get and set methods supply
             * the remembered color and style.
             */
            fun applyMode(fitMode: FitMode, activity: Activity) = fitMode.applyTo(activity)

            fun FitMode.applyTo(activity: Activity) {
                when (this) {
                    FitMode.fullscreen -> DensityUtils.enterFullscreen(activity)
                    FitMode.immersion -> {
                        val window = activity.window
                        if (window != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // Reading window.statusBarColor needs API 21, so on older versions
                                // no color is saved before immersion.
                                var color: Int? = window.statusBarColor
                                // A window color of 0 counts as nothing to save, so the stored
                                // color is kept. For example, entering immersion twice: the second
                                // time the window color is already 0 from the step below, so the
                                // first saved color survives instead of being replaced by 0.
                                if (color == 0) {
                                    color = null
                                }
                                setStatusBarColor(color ?: getStatusBarColor()) // 记录改变之前的状态，退出 immersion 模式时需要恢复之前的状态
                            }
                            // Lets the layout extend under the status bar, while clearing
                            // FLAG_FULLSCREEN keeps the bar visible when coming from fullscreen.
                            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                            StatusBarUtils.setStatusBarColor(activity, 0) // Make status bar transparent
                        }
                    }
                    FitMode.normal -> {
                        // Order matters: reset transparency and fullscreen first, then reapply the
                        // saved style, and set the saved color last so it overrides the
                        // transparent bar.
                        StatusBarHelper.transparentStatusBar(activity)
                        DensityUtils.exitFullscreen(activity)
                        // styles
                        getStatusBarStyle()?.applyTo(activity)
                        // color
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getStatusBarColor()?.let { color ->
                                activity.window?.let { window ->
                                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                                    window.statusBarColor = color
                                }
                            }
                        }
                    }
                }

            }


            class FitModeApplierState(
                    private val initialColor: Int?,
                    private val initialStyle: StatusBarStyle?,
                    private val initialStatus: NavigationBarStatus?
            ) : FitModeFactory {

                /**
                 * Mutable copies seeded from the constructor; immersion overwrites the color and
                 * normal mode reads it back.
                 */
                private var statusBarColor = initialColor
                private var statusBarStyle = initialStyle
                private var navigationBarStatus = initialStatus

                override fun getStatusBarColor(): Int? = statusBarColor

                override fun setStatusBarColor(color: Int?) {
                    statusBarColor = color
                }

                override fun recordStatusBarStyle(style: StatusBarStyle?) {
                    this.statusBarStyle = style
                }

                override fun getStatusBarStyle(): StatusBarStyle? {
                    return statusBarStyle
                }

                override fun recordNavigationBarStatus(status: NavigationBarStatus?) {
                    this.navigationBarStatus = status
                }

            }

            /**
             * Discards every write and returns null for every read, so normal mode restores no
             * style or color.
             */
            object FitModeHolder : FitModeFactory {

                override fun getStatusBarColor(): Int? = null

                override fun setStatusBarColor(color: Int?) {
                    // nothing
                }

                override fun getStatusBarStyle(): StatusBarStyle? = null

                override fun recordStatusBarStyle(style: StatusBarStyle?) {
                    // nothing
                }

                override fun recordNavigationBarStatus(status: NavigationBarStatus?) {
                    // nothing
                }
            }

        }

    }

    /**
     * The callback gets either a result or an error.
     */
    fun setStatusBarStyle(bard: Bard, payload: StatusBarStyle, callback: (Boolean?, Throwable?) -> Unit)
    fun setFitMode(bard: Bard, payload: FitMode, callback: (Unit?, Throwable?) -> Unit)

    companion object ContainerMethodsFactory

}
