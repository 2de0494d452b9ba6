/*
 * Read-after item: the audio id with its instruction and translation text.
 */
package com.liulishuo.overlord.videocourse.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ReadAfter(
    val audioId: String,
    val instruction: String,
    val translation: String
) : DWRetrofitable
