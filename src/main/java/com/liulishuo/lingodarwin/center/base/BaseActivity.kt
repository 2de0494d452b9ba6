/*
 * Open base activity that adds shared behaviour on top of AppCompatActivity. Its lifecycle
 * overrides drive the mixed-in helpers: onResume and onPause report to the UMS action delegate,
 * and onDestroy releases Rx subscriptions and any SpringSystem that was created. onCreate and
 * finish apply a common slide transition unless a subclass turns it off. Protected helpers start
 * activities, colour the status bar, pad the root layout for a notch, pass back presses to
 * fragments and remove the decor view from running transitions; an extension observes LiveData
 * with this activity as lifecycle owner.
 */
package com.liulishuo.lingodarwin.center.base

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.transition.TransitionManager
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.center.ResourceIds
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.util.StatusBarHelper
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import java.lang.ref.WeakReference

/**
 * Each activity gets its own UMS action delegate and Rx manager instance, and their methods are
 * called from the lifecycle overrides below.
 */
open class BaseActivity : AppCompatActivity(), UmsActionHost by UmsActionHost.UmsActionDelegate(),
    RxManager by RxManager.DefaultRxManager() {

    protected val tagName: String = javaClass.simpleName
    /**
     * Kept as a Lazy so onDestroy can check isInitialized and release a SpringSystem only if
     * springSystem was ever read.
     */
    private val springSystemDelegate = lazy {
        SpringSystem.create()
    }
    val springSystem: SpringSystem by springSystemDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the entry animation is the common slide pair; subclasses
        // return false from unifiedTransition to keep the default.
        if (unifiedTransition()) {
            overridePendingTransition(
                    ResourceIds.CommonIds.in_from_right,
                    ResourceIds.CommonIds.out_from_left
            )
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Rx subscriptions held by the delegate are released only once the activity is being
        // destroyed.
        releaseRx()
        if (springSystemDelegate.isInitialized()) {
            AnimHelper.releaseSpringSystem(springSystem)
        }
    }

    override fun onPause() {
        super.onPause()
        umsOnPause(this)
    }

    override fun onResume() {
        super.onResume()
        umsOnResume(this)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so this exit animation replaces the default one.
        if (unifiedTransition()) {
            overridePendingTransition(
                    ResourceIds.CommonIds.in_from_left,
                    ResourceIds.CommonIds.out_from_right
            )
        }
    }

    protected open fun unifiedTransition(): Boolean {
        return true
    }

    protected open fun getRootLayout(): View? {
        return null
    }

    protected fun supportDiscolourStatusBar() {
        StatusBarUtil.discolour(this)
    }

    fun launchActivity(activity: Class<*>) {
        launchActivity(activity, null)
    }

    fun launchActivity(activity: Class<*>, bundle: Bundle?) {
        launchActivity(activity, bundle, REQUEST_CODE_DEFAULT)
    }

    /**
     * Every launch uses startActivityForResult with REQUEST_CODE_DEFAULT, so results come back to
     * onActivityResult with request code 1.
     */
    private fun launchActivity(activity: Class<*>, bundle: Bundle?, request: Int) {
        val intent = Intent()
        intent.setClass(this, activity)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, request)
    }

    protected fun useLightStatusBar() {
        // The discolour step runs only when StatusBarUtil reports the window as light.
        if (StatusBarUtil.isLight(window)) {
            supportDiscolourStatusBar()
        }
    }

    /**
     *  Adds the notch height to the root layout's top padding on devices with a notch.
     */
    protected fun fitNotch() {
        // On API 28 and later the cutout check is posted to the decor view's queue instead of
        // running at once; older versions use the compat check below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window?.decorView?.apply {
                val activity = this@BaseActivity
                this.post {
                    if (StatusBarHelper.hasDisplayCutout(activity)) {
                        setPaddingForNotch()
                    }
                }
            }
        } else if (StatusBarHelper.hasNotchCompat(this)) {
            setPaddingForNotch()
        }
    }

    /**
     * Adds the notch height to the current top padding, so calling it twice adds it twice; does
     * nothing while getRootLayout returns null, the default.
     */
    private fun setPaddingForNotch() {
        getRootLayout()?.apply {
            setPadding(
                    paddingLeft,
                    paddingTop + StatusBarHelper.getNotchHeight(this@BaseActivity),
                    paddingRight,
                    paddingBottom
            )
        }
    }

    protected fun handleFragmentOnBackPressed(): Boolean {
        var ret = false
        // Every BackPressHandler fragment is asked, even after one returns true, because
        // onBackPressed is called before the OR; the result is true if any handled it.
        supportFragmentManager.fragments.forEach { it ->
            if (it is BackPressHandler) {
                val result = it.onBackPressed()
                ret = ret || result
            }
        }
        return ret
    }

    // Drops the activity's decor view from TransitionManager's running transitions via reflection.
    protected fun removeActivityFromTransitionManager(activity: Activity) {
        // Returns at once below Lollipop.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return
        }

        try {
            val transitionManagerClass = TransitionManager::class.java
            // Reads the private static field sRunningTransitions of androidx TransitionManager,
            // expected to hold a ThreadLocal with a WeakReference to an ArrayMap.
            val runningTransitionsField =
                transitionManagerClass.getDeclaredField("sRunningTransitions")
            runningTransitionsField.isAccessible = true
            val runningTransitions = runningTransitionsField.get(transitionManagerClass)
            val threadLocal = runningTransitions as? ThreadLocal<*>

            // Returns when this thread has no stored reference or the referenced map has been
            // cleared.
            if (threadLocal?.get() as WeakReference<*>? == null) {
                return
            }

            val weakReference = threadLocal?.get() as WeakReference<*>?

            if (weakReference?.get() as ArrayMap<*, *>? == null) {
                return
            }

            val arrayMap = (threadLocal?.get() as WeakReference<*>?)?.get() as ArrayMap<*, *>?
            val decorView = activity.window.decorView
            if (arrayMap != null) {
                // Only this activity's decor view entry is removed; other running transitions
                // stay.
                if (arrayMap.containsKey(decorView)) {
                    arrayMap.remove(decorView)
                }
            }

        } catch (e: NoSuchFieldException) {
            // Only missing-field and access errors are caught and printed; other exceptions from
            // the reflection or the casts reach the caller.
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Uses this activity as the LifecycleOwner, so block runs only while LiveData treats the
     * activity as active, and the observer is removed on destroy.
     */
    fun <T> LiveData<T>.observe(block: (T) -> Unit) {
        this.observe(this@BaseActivity, LiveDataObserver(block))
    }

    private class LiveDataObserver<T>(private val block: (T) -> Unit) : Observer<T> {
        override fun onChanged(t: T?) {
            // t 是一个 java 侧的泛型，无法保证框架传递过来的没有 null，所以我们这里不用 '!!' 强制
            block.invoke(t as T)
        }
    }

    companion object {
        /**
         * Request code for every launch made through launchActivity.
         */
        const val REQUEST_CODE_DEFAULT = 1

        const val FRAGMENTS_TAG_COPY = "android:fragments"
        const val FRAGMENTS_SUPPORT_TAG_COPY = "android:support:fragments"
    }
}
