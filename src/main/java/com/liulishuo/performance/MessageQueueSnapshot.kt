/*
 * Prints each element with the time it used up to endTime, followed by the total duration.
 */
package com.liulishuo.performance

/**
 * 消息队列的快照
 */
data class MessageQueueSnapshot(val elements: List<MessageQueueElement>, private val duration: Long, val endTime: Long) {

  override fun toString() = "[${elements.joinToString(", ") { it.toString(endTime) }}, total: $duration]"
}
