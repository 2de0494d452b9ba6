/*
 * Runtime exception for failures while pulling a stream, message only.
 */
package com.liulishuo.zego

class PullStreamingException(message: String) : RuntimeException(message)
