/*
 * Models list rows as two audio kinds that share a mutable selection flag and a timestamp;
 * getItemType returns 0 for url audio and 1 for path audio, so a multi-item adapter can give each
 * kind its own row layout.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The private constructor keeps every item one of the two nested kinds.
 */
sealed class ListItem private constructor(
    var isSelected: Boolean,
    val timestamp: Long
) : MultiItemEntity {
    /**
     * The exercise's view model makes the items: the partner's recordings by url, the user's own by
     * file path.
     */
    class UrlAudioItem internal constructor(
        timestamp: Long,
        val audioUrl: String?,
        val avatarUrl: String?,
        val durationInMills: Long,
        var read: Boolean,
        selected: Boolean
    ) : ListItem(selected, timestamp) {
        override fun getItemType(): Int {
            return 0
        }
    }

    class PathAudioItem internal constructor(
        timestamp: Long,
        val audioPath: String?,
        var position: Int,
        val durationInMills: Long,
        val avatarUrl: String?,
        selected: Boolean = false
    ) : ListItem(selected, timestamp) {
        override fun getItemType(): Int {
            return 1
        }
    }
}
