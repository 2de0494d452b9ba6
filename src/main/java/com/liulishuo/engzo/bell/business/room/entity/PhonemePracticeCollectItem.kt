/*
 * Room row for phoneme_practice_images, one per requestId. It holds an image directory, phoneme,
 * activity, user and score.
 */
package com.liulishuo.engzo.bell.business.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "phoneme_practice_images")
data class PhonemePracticeCollectItem(
    @PrimaryKey
    val requestId: String,
    val imageDirPath: String,
    val phoneme: String,
    val activityId: String,
    val userId: Long,
    val score: Int
)
