/*
 * Plain holder pairing a stream id with its Quality; equality is by identity.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

class StreamQuality(
    val streamId: String,
    val quality: Quality
)
