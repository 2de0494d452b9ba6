/*
 * Associates a stream id with a floating-point volume level.
 */
package com.liulishuo.zego

class StreamVolume(
    val streamId: String,
    val volume: Float
)
