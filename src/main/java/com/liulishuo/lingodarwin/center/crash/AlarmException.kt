/*
 * Plain Exception subclass that carries only a message and adds no fields or behaviour.
 */
package com.liulishuo.lingodarwin.center.crash

class AlarmException(msg: String) : Exception(msg)
