/*
 * A serializable IllegalStateException that carries only a message.
 */
package com.liulishuo.overlord.corecourse.exception

import java.io.Serializable

class NoLessonCacheInSPException(message: String) : java.lang.IllegalStateException(message), Serializable
