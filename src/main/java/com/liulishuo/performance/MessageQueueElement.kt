/*
 * A named queue entry stamped with its creation time in milliseconds. It prints the time used up
 * to a given moment.
 */
package com.liulishuo.performance

/**
 * 消息队列中的一个元素
 */
data class MessageQueueElement(val name: String, val time: Long = System.currentTimeMillis()) {
  fun toString(currentTime: Long): String = "$name used ${currentTime - time}"
}
