/*
 * Wraps a view callback as a click listener that runs the callback first and then reports the
 * click.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import android.view.View
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class FunctionClickListener(
    private val callback: (View) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        callback(view)
        BehaviorTracker.reportClick(view)
    }
}
