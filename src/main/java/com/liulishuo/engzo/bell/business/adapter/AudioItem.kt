/*
 * A sealed base for audio entries that carry an optional audio path.
 */
package com.liulishuo.engzo.bell.business.adapter

sealed class AudioItem(
        val audioPath: String?
)
