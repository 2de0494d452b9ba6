/*
 * Merges two sources into one object through Kotlin interface delegation. Room-context calls go to
 * roomContextDataSource, and streaming calls go to the ZegoService.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.data

import com.liulishuo.zego.ZegoService

class StreamingRepository(
    private val streamingDataSource: ZegoService,
    private val roomContextDataSource: StreamingRepository2
) : StreamingRepository2 by roomContextDataSource,
    ZegoService by streamingDataSource
