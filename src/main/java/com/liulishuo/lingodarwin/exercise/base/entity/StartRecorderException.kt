/*
 * An IllegalStateException subclass that carries only a message and adds no fields.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

class StartRecorderException(message: String) : IllegalStateException(message)
