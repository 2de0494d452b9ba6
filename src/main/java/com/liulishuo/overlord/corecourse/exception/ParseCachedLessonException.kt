/*
 * A serializable IllegalStateException that wraps another exception as its cause.
 */
package com.liulishuo.overlord.corecourse.exception

import java.io.Serializable

class ParseCachedLessonException (realCause: Exception) : java.lang.IllegalStateException(realCause), Serializable
