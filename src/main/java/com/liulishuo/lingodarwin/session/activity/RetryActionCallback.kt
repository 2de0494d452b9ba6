/*
 * An AnimationStep that animates nothing and calls its resolver immediately, if given.
 */
package com.liulishuo.lingodarwin.session.activity

import com.liulishuo.lingodarwin.session.widget.AnimationStep

class RetryActionCallback : AnimationStep {
    override fun startAnimation(resolver: (() -> Unit)?) {
        resolver?.invoke()
    }
}
