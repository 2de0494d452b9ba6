package com.liulishuo.lingodarwin.exercise.base.data

/**
 * The rollbacks an exercise has left: its retries less the answers already given (when a session
 * resumes it), never below zero.
 */
fun ActivityConfig.remainRetryCount(): Int = (retryCount - answeredCount).coerceAtLeast(0)
