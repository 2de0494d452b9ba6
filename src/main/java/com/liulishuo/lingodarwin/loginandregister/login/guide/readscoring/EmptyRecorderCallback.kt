/*
 * Recorder start callback that does nothing when start is called.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import com.liulishuo.lingodarwin.center.recorder.base.PermissionRequester

internal object EmptyRecorderCallback : PermissionRequester.StartCallback {
    override fun start() {
        // no-op
    }
}
