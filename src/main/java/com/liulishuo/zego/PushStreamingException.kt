/*
 * Runtime exception for failures while pushing a stream, message only.
 */
package com.liulishuo.zego

class PushStreamingException(message: String) : RuntimeException(message)
