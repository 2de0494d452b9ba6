/*
 * Associates a stream id with its reported Quality value.
 */
package com.liulishuo.zego

class StreamQuality(val streamId: String, val quality: Quality)
