/*
 * Stream id with a Float volume; plain class, so equality is by identity.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

class StreamVolume(
    val streamId: String,
    val volume: Float
)
