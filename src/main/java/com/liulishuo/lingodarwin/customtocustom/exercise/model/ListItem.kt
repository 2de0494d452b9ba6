package com.liulishuo.lingodarwin.customtocustom.exercise.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * isSelected is mutable so list selection can change in place without rebuilding the item.
 */
sealed class ListItem private constructor(
    var isSelected: Boolean,
    val timestamp: Long
) : MultiItemEntity {
    /**
     * Both constructors are private, so instances come only from code inside this class body; none
     * is shown here.
     */
    class UrlAudioItem private constructor(
        timestamp: Long,
        val audioUrl: String?,
        val avatarUrl: String?,
        val durationInMills: Long,
        var read: Boolean,
        selected: Boolean
    ) : ListItem(selected, timestamp) {
        /**
         * Item type 0 must stay distinct from PathAudioItem's 1, since MultiItemEntity adapters
         * pick the row layout by this value.
         */
        override fun getItemType(): Int {
            return 0
        }
    }

    class PathAudioItem private constructor(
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
