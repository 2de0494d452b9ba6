/*
 * A reusable TextView callback that centers the view's content with Gravity.CENTER.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.view.Gravity
import android.widget.TextView

internal object CenteredTextSetter : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        tv.setGravity(Gravity.CENTER)
    }
}
