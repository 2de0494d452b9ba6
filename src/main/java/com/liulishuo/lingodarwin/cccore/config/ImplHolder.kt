/*
 * Shared runner holder: impl throws until assigned or until release installs a fresh
 * AsyncTaskRunner.
 */
package com.liulishuo.lingodarwin.cccore.config

import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner

object ImplHolder {

    lateinit var impl: AsyncTaskRunner

    fun release() {
        impl = AsyncTaskRunner()
    }
}
