/*
 * Gives an activity or subtask a single string id for other code to use.
 */
package com.liulishuo.engzo.bell.core.process

/**
 * ProcessItem标记一项活动或某项子任务；
 * getId可以标记这项活动
 */
interface ProcessItem {
    val id: String
}
