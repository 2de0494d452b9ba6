/*
 * Unchecked exception carrying only a message about the rejected data.
 */
package com.liulishuo.lingodarwin.exercise.base.data.cache

class IllegalDataException(message: String) : RuntimeException(message)
