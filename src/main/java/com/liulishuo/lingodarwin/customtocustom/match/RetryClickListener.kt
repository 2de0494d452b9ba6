/*
 * Handles clicks on the asset retry button: it runs the failed result's retry action, if one is
 * set, and records the click.
 */
package com.liulishuo.lingodarwin.customtocustom.match

import android.view.View
import com.liulishuo.lingodarwin.center.base.Result2
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class RetryClickListener(
    private val result: Result2<Unit>
) : View.OnClickListener {
    /**
     * The cast expects an Error, which matches showAssetState attaching this listener only in its
     * Error branch.
     */
    override fun onClick(v: View) {
        (result as Result2.Error).retryAction?.invoke()
        BehaviorTracker.trackViewClick(v)
    }
}
