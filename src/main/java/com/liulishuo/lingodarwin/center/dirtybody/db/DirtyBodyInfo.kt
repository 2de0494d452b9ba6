/*
 * A row of the DirtyBody table holds a URL, an integer method code, an optional body and string
 * metadata fields.
 */
package com.liulishuo.lingodarwin.center.dirtybody.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every field except body defaults to empty or zero, and the id of 0 lets Room assign a new key on
 * insert because the key is autoGenerate.
 */
@Entity(tableName = "DirtyBody")
data class DirtyBodyInfo(
    @field:PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var type: String = "",
    var resourceId: String = "",
    var keyField: String = "",
    var supportBatch: Int = 0,
    var batchKeyField: String = "",
    var body: String? = null,
    var httpUrl: String = "",
    var httpMethod: Int = 0,
    var userAudioMeta: String = "",
    var playAudioMeta: String = "",
    var userQuizMeta: String = "",
    var pageDurationMeta: String = ""
)
