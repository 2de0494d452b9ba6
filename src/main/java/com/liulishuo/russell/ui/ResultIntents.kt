package com.liulishuo.russell.ui

import android.content.Intent
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.ProcessorSource

/**
 * The steps that turn a finished sign-in into the result intent of the sign-in screens.
 */
object ResultIntents {
    /** Writes the sign-in result into the intent (AuthResultAction). */
    fun authenticationResult(): ProcessorSource<AuthenticationResult, Intent> = AuthResultAction
}
