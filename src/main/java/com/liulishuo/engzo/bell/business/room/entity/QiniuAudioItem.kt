/*
 * Room row storing a key per user and audio path; that pair is the primary key.
 */
package com.liulishuo.engzo.bell.business.room.entity

import androidx.room.Entity

@Entity(primaryKeys = ["userId", "audioPath"])
data class QiniuAudioItem(
    val key: String,
    val audioPath: String,
    val userId: String
)
