/*
 * Dialog base class that does nothing on show when its Activity is finishing, and otherwise widens
 * the window to the full screen width in pixels. Rx subscriptions added through addSubscription
 * are unsubscribed together when the window detaches. While the dialog is started, touches on the
 * host Activity are frozen. The freeze lifts after 2 seconds or at onStop, whichever comes first,
 * because onStop cancels the pending restore and restores at once.
 */
package com.liulishuo.lingodarwin.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.view.ViewGroup
import com.liulishuo.lingodarwin.ui.util.tryFreezeTouchEvent
import com.liulishuo.lingodarwin.ui.util.tryRestoreTouchEvent
import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BaseDialog(@SuppressLint("StaticFieldLeak") private var mContext: Context,
                      themeResId: Int) : Dialog(mContext, themeResId) {
    /**
     * Created on first use; once onDetachedFromWindow unsubscribes it, an RxJava
     * CompositeSubscription also unsubscribes anything added later straight away.
     */
    private val compositeSubscription: CompositeSubscription by lazy { CompositeSubscription() }

    /**
     * The no-argument Handler binds to the looper of the thread that first reads this, which is
     * onStart's thread.
     */
    private val handler: Handler by lazy { Handler() }

    fun addSubscription(sub: Subscription) {
        compositeSubscription.add(sub)
    }

    override fun onDetachedFromWindow() {
        compositeSubscription.unsubscribe()
    }

    /**
     * False for any context that is not an Activity, so show always goes ahead for those.
     */
    protected val isActivityFinishing: Boolean
        get() = (mContext is Activity) && (mContext as Activity).isFinishing

    override fun show() {
        if (isActivityFinishing) {
            return
        }
        super.show()
        // The width comes from the application's display metrics in pixels and is written after
        // super.show(), replacing the width the theme set.
        val resources = mContext.applicationContext.resources
        val dm = resources.displayMetrics
        val params = window!!.attributes
        params.width = dm.widthPixels
        window!!.attributes = params
    }

    override fun onStart() {
        (mContext as? Activity)?.tryFreezeTouchEvent()

        // Restores touch after 2000 ms even if the dialog is still open, so the freeze lasts at
        // most two seconds.
        handler.postDelayed({ (mContext as? Activity)?.tryRestoreTouchEvent() }, 2000L)

        super.onStart()
    }

    override fun onStop() {
        // A null token removes every pending callback, so the delayed restore cannot fire after
        // the dialog has stopped.
        handler.removeCallbacksAndMessages(null)

        (mContext as? Activity)?.tryRestoreTouchEvent()

        super.onStop()
    }

    /**
     * Unlike show, which uses a pixel width, this sets both sides to MATCH_PARENT; it does nothing
     * when there is no window.
     */
    protected fun setFullScreen() {
        val attr = window?.attributes
        attr?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = attr
    }
}
