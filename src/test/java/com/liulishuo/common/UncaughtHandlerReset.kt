package com.liulishuo.common

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Surefire's listener (pom.xml): the app's start installs its crash handlers (Bugly's ends the
 * process) as the JVM's default handler, which outlives the test's sandbox. After each test the
 * handler the run began with is put back, so a later test's background error can't end the run.
 */
class UncaughtHandlerReset : RunListener() {
    private val first: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun testFinished(description: Description?) = Thread.setDefaultUncaughtExceptionHandler(first)
}
