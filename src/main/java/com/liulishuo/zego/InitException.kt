/*
 * Runtime exception for initialization failures, carrying only a message.
 */
package com.liulishuo.zego

class InitException(message: String) : RuntimeException(message)
