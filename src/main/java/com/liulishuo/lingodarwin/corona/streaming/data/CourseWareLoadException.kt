/*
 * Unchecked RuntimeException that carries only a message, so callers need not declare it.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

class CourseWareLoadException(message: String) : RuntimeException(message)
