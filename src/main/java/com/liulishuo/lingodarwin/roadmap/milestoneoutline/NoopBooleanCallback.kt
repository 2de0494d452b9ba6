/*
 * A Boolean callback that does nothing, passed as the session adapter's last constructor argument.
 */
package com.liulishuo.lingodarwin.roadmap.milestoneoutline

object NoopBooleanCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
